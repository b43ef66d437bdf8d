/*
 * Question styles; unlike AppearanceStyle, this set has DEFAULT_EMOJI instead of CUSTOM.
 */
package survey2

enum class QuestionStyle(val value: String) {
    YES_NO("yesNo"),
    THUMBS("thumbs"),
    STARS("stars"),
    EMOJI("emoji"),
    CUSTOM_EMOJI("customEmoji"),
    DEFAULT_EMOJI("defaultEmoji"),
    NONE("none"),
}
