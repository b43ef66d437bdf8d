/*
 * Groups the display colors for one question with its required appearance style. Every color is an
 * optional string, so null leaves that color unset. Colors are grouped by widget: question text,
 * stars, radio buttons, buttons, noButton, border and fill, thumbs up and down, and emoji. Being a
 * data class, two instances with equal fields compare equal.
 */
package survey2

data class QuestionAppearance(
    val questionTextColor: String?,
    val starsColor: String?,
    val radioButtonFillColor: String?,
    val radioButtonUnselectedCircleColor: String?,
    val appearanceStyle: AppearanceStyle,
    val buttonBorderColor: String?,
    val buttonFillColor: String?,
    val buttonTextColor: String?,
    val noButtonBorderColor: String?,
    val noButtonFillColor: String?,
    val noButtonTextColor: String?,
    val borderColor: String?,
    val fillColor: String?,
    val thumbUpBorderColor: String?,
    val thumbDownBorderColor: String?,
    val thumbUpFillColor: String?,
    val thumbDownFillColor: String?,
    val emojiBorderColor: String?,
    val emojiFillColor: String?,
    val emojiTintColor: String?,
)
