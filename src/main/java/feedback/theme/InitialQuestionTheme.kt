package feedback.theme

import androidx.annotation.ColorRes
import com.pririmex.expsdk.R
import text.FontTheme

data class InitialQuestionTheme(
        @ColorRes val color: Int = R.color.pririmexDefaultText,
        val initialQuestion: FontTheme = FontTheme(20)
) {
}
