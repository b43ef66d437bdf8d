package app.theme

import com.pririmex.expsdk.R

/** Theme for the emoji buttons */
data class EmojiTheme(
    val emojiFillColor: Int = R.color.pririmexDefaultBackground,
)
