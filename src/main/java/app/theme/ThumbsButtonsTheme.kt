package app.theme

import com.pririmex.expsdk.R

/** Theme for the thumbs up/down buttons */
data class ThumbsButtonsTheme(
    val thumbUpFillColor: Int = R.color.pririmexDefaultBackground,
    val thumbDownFillColor: Int = R.color.pririmexDefaultBackground,
)
