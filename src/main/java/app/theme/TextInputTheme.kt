package app.theme

import com.pririmex.expsdk.R

/** Theme for the open-text answer field */
data class TextInputTheme(
    val textColor: Int = R.color.pririmexDefaultTextInput,
    val backgroundColor: Int = R.color.pririmexDefaultTextInputBackground,
)
