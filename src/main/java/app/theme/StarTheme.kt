package app.theme

import com.pririmex.expsdk.R

/** Theme for the 1-5 star buttons */
data class StarTheme(
    val starColor: Int = R.color.pririmexDefaultButton,
)
