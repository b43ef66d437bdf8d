/*
 * Describes one answer choice, including its label, style, active flag and the step it leads to.
 */
package survey2

data class QuestionChoice(
    val choiceId: String,
    val displayLabel: String,
    val choiceStyle: ChoiceStyle,
    val postResponse: Boolean,
    val nextStepId: StepId,
    val isChoiceActive: Boolean,
)
