/*
 * Styles the submit button. Its text colour defaults to the dialog's default background resource,
 * shown against the default button fill.
 */
package feedback.theme

import androidx.annotation.ColorRes
import com.pririmex.expsdk.R
import text.FontTheme

data class SubmitButtonTheme(
        @ColorRes val textColor: Int = R.color.pririmexDefaultBackground,
        @ColorRes val fillColor: Int = R.color.pririmexDefaultButton,
        val font: FontTheme = FontTheme(14)
) {
}
