package theme

import text.FontTheme

/**
 * Theme values for buttons drawn inside prompts.
 *
 * @property labelColor Color resource of the button label text.
 * @property font Label font theme used for button text.
 * @property backgroundColor Color resource of the button background.
 * @property borderColor Color resource of the button border.
 * @property linkColor Color resource of the button link text.
 */
data class ButtonTheme(
    val labelColor: Int,
    val font: FontTheme = FontTheme(18),
    val backgroundColor: Int,
    val borderColor: Int,
    val linkColor: Int
)
