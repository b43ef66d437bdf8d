/*
 * Identifiers of survey steps, each carrying a string value such as thankYouMessage.
 */
package survey2

enum class StepId(val value: String) {
    END("end"),
    INITIAL_QUESTION("initialQuestion"),
    FOLLOW_UP_QUESTION("followUpQuestion"),
    THANK_YOU_MESSAGE("thankYouMessage"),
    MULTIPLE_CHOICE_QUESTION("multipleChoiceQuestion"),
}
