/*
 * Groups the colour resources and section themes that style an embedded feedback dialog. Every
 * field has a default, so a caller can override only what it needs through named arguments or
 * copy().
 */
package feedback.theme

import androidx.annotation.ColorRes
import app.theme.EmojiTheme
import app.theme.StarTheme
import app.theme.TextInputTheme
import app.theme.ThumbsButtonsTheme
import app.theme.YesNoButtonsTheme
import com.pririmex.expsdk.R

data class EmbeddedAppFeedbackTheme (
        @ColorRes val dialogBackgroundColor: Int = R.color.pririmexDefaultBackground,
        @ColorRes val closeButtonColor: Int = R.color.pririmexDefaultCloseButton,
        @ColorRes val closeButtonBackgroundColor: Int = R.color.transparent,
        val initialQuestionTheme: InitialQuestionTheme = InitialQuestionTheme(),
        val followupQuestionTheme: FollowupQuestionTheme = FollowupQuestionTheme(),
        val thankYouTheme: ThankYouTheme = ThankYouTheme(),
        val yesNoButtonsTheme: YesNoButtonsTheme = YesNoButtonsTheme(),
        val thumbsButtonsTheme: ThumbsButtonsTheme = ThumbsButtonsTheme(),
        val emojiTheme: EmojiTheme = EmojiTheme(),
        val starTheme: StarTheme = StarTheme(),
        val multipleChoiceTheme: MultipleChoiceTheme = MultipleChoiceTheme(),
        val submitButtonTheme: SubmitButtonTheme = SubmitButtonTheme(),
        val textInputTheme: TextInputTheme = TextInputTheme()
) {
}
