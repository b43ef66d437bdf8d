/*
 * Styles the radio options: a font for the option text, and separate circle colours for the
 * selected and unselected states. Only the selected state sets a background colour resource.
 */
package feedback.theme

import androidx.annotation.ColorRes
import com.pririmex.expsdk.R
import text.FontTheme

data class RadioButtonsTheme (
        val textFont: FontTheme = FontTheme(18),
        @ColorRes val selectedCircleColor: Int = R.color.pririmexDefaultMultipleChoiceSelection,
        @ColorRes val selectedBackgroundColor: Int = R.color.pririmexDefaultMultipleChoiceSelectionBackground,
        @ColorRes val unselectedCircleColor: Int = R.color.pririmexDefaultMultipleChoiceUnselectedCircle
) {
}
