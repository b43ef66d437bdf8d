/*
 * Bundles one question's text, format, style and appearance with its step and its list of choices.
 */
package survey2

data class SurveyQuestion(
    val surveyQuestionId: String,
    val stepId: StepId,
    val questionText: String,
    val questionFormat: QuestionFormat,
    val questionStyle: QuestionStyle,
    val questionAppearance: QuestionAppearance,
    val questionChoices: List<QuestionChoice>,
)
