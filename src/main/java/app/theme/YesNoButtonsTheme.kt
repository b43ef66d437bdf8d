package app.theme

import com.pririmex.expsdk.R
import text.FontTheme

/** Theme for the yes/no buttons */
data class YesNoButtonsTheme(
    val yesButtonTextColor: Int = R.color.pririmexDefaultButton,
    val yesButtonBorderColor: Int = R.color.pririmexDefaultButton,
    val yesButtonFillColor: Int = R.color.pririmexDefaultBackground,
    val yesButtonFont: FontTheme = FontTheme(16),
    val noButtonTextColor: Int = R.color.pririmexDefaultButton,
    val noButtonBorderColor: Int = R.color.pririmexDefaultButton,
    val noButtonFillColor: Int = R.color.pririmexDefaultBackground,
    val noButtonFont: FontTheme = FontTheme(16),
)
