/*
 * Pairs a text color resource with a font theme, both defaulted, for the initial question.
 */
package feedback.theme

import androidx.annotation.ColorRes
import com.pririmex.expsdk.R
import text.FontTheme

/**
 * Being a data class, copy() can override one default and keep the other.
 */
data class InitialQuestionTheme(
        @ColorRes val color: Int = R.color.pririmexDefaultText,
        val initialQuestionFont: FontTheme = FontTheme(20)
) {
}
