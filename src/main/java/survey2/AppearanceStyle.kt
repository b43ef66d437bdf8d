/*
 * Appearance styles, each with a string value, e.g. CUSTOM_EMOJI is customEmoji.
 */
package survey2

enum class AppearanceStyle(val value: String) {
    YES_NO("yesNo"),
    THUMBS("thumbs"),
    STARS("stars"),
    EMOJI("emoji"),
    CUSTOM_EMOJI("customEmoji"),
    CUSTOM("custom"),
    NONE("none"),
}
