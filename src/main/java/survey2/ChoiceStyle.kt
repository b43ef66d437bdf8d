/*
 * Styles of answer choices, each with a string value such as textArea.
 */
package survey2

enum class ChoiceStyle(val value: String) {
    STARS("stars"),
    EMOJI("emoji"),
    THUMBS("thumbs"),
    BUTTON("button"),
    MULTIPLE_CHOICE("multipleChoice"),
    TEXT_AREA("textArea"),
}
