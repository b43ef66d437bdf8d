/*
 * Bundles survey questions, submit-button styling and string-keyed localizations into one value
 * with generated equality.
 */
package app.feedback.config

import survey2.SurveyQuestion

data class ActionOptions(
    val submitButtonAppearance: SubmitButtonAppearance,
    val questions: List<SurveyQuestion>,
    val surveyVersionId: String,
    val localizations: Map<String, Localization>,
    val surveyId: String
)
