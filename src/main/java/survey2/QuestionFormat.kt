/*
 * Question formats, each with a string value, for instance displayText.
 */
package survey2

enum class QuestionFormat(val value: String) {
    POINTS("points"),
    YES_NO("yesNo"),
    OPEN_TEXT("openText"),
    DISPLAY_TEXT("displayText"),
    MULTIPLE_CHOICE("multipleChoice"),
}
