/*
 * Action types, each with the string value it stands for.
 */
package app.feedback.config

enum class ActionType(val value: String) {
    MobileEmbeddedFeedback("nativeAppFeedback"),
}
