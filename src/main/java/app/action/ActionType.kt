/*
 * Kinds of action; its single constant is native app feedback.
 */
package app.action

enum class ActionType {
    NATIVE_APP_FEEDBACK
}
