/*
 * Holds the text colour resource and the FontTheme(20) default for the thank-you message.
 */
package feedback.theme

import androidx.annotation.ColorRes
import com.pririmex.expsdk.R
import text.FontTheme

data class ThankYouTheme (
        @ColorRes val color: Int = R.color.pririmexDefaultText,
        val thankYouTextFont: FontTheme = FontTheme(20)
) {
}
