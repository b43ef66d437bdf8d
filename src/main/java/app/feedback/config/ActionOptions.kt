package app.feedback.config

data class ActionOptions(
    val submitButtonAppearance: SubmitButtonAppearance,
    val questions: ArrayList<Question>,
    val surveyVersionId: String,
    val localizations: LinkedHashMap<String, Localization>,
    val surveyId: String
)
