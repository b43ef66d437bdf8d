/*
 * Holds the text colour resource and fonts for the follow-up question, defaulting to FontTheme(20)
 * for the question and FontTheme(18) for its text input.
 */
package feedback.theme

import androidx.annotation.ColorRes
import com.pririmex.expsdk.R
import text.FontTheme

data class FollowupQuestionTheme (
        @ColorRes val color: Int = R.color.pririmexDefaultText,
        val followupQuestionFont: FontTheme = FontTheme(20),
        val followupQuestionTextInputFont: FontTheme = FontTheme(18)
) {
}
