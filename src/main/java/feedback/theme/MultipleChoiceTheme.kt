/*
 * Styles a multiple-choice question: the question font, the colours and font of the free-text
 * other answer, and a nested RadioButtonsTheme for the options, all with defaults.
 */
package feedback.theme

import androidx.annotation.ColorRes
import com.pririmex.expsdk.R
import text.FontTheme

data class MultipleChoiceTheme (
        val questionTextFont: FontTheme = FontTheme(20),
        @ColorRes val otherAnswerTextColor: Int = R.color.pririmexDefaultTextInput,
        val otherAnswerTextFont: FontTheme = FontTheme(18),
        @ColorRes val otherAnswerBackgroundColor: Int = R.color.pririmexDefaultTextInputBackground,
        val radioButtonsTheme: RadioButtonsTheme = RadioButtonsTheme()
) {
}
