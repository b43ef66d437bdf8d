/*
 * Carries one set of survey display texts and an active flag as a value type.
 */
package app.feedback.config

/**
 * Exactly six choice-text slots exist, so supporting more choices means changing this constructor.
 */
data class Localization(
    val isActive: Boolean,
    val mainQuestionText: String,
    val thisButtonText: String,
    val thatButtonText: String,
    val followUpQuestionText: String,
    val multipleChoiceQuestionText: String,
    val multipleChoiceChoicesText1: String,
    val multipleChoiceChoicesText2: String,
    val multipleChoiceChoicesText3: String,
    val multipleChoiceChoicesText4: String,
    val multipleChoiceChoicesText5: String,
    val multipleChoiceChoicesText6: String,
    val multipleChoiceOtherText: String,
    val submitButtonText: String,
    val thankYouMessage: String
)
