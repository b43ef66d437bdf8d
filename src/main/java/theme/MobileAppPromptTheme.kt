package theme

import com.pririmex.expsdk.R
import text.FontTheme

/**
 * Theme values used to draw mobile app prompts.
 *
 * @property backgroundColor Color resource of the prompt background.
 * @property headlineTextColor Color resource of the headline text.
 * @property headlineFont Font theme used for the headline.
 * @property descriptionTextColor Color resource of the description text.
 * @property descriptionFont Font theme used for the description.
 * @property closeButtonColor Color resource of the close button glyph.
 * @property closeButtonBackgroundColor Color resource of the close button background.
 * @property buttonOneTheme Theme for the first button.
 * @property buttonTwoTheme Theme for the second button.
 */
data class MobileAppPromptTheme(
    val backgroundColor: Int = R.color.pririmexDefaultBackground,
    val headlineTextColor: Int = R.color.pririmexDefaultText,
    val headlineFont: FontTheme = FontTheme(17),
    val descriptionTextColor: Int = R.color.pririmexDefaultText,
    val descriptionFont: FontTheme = FontTheme(13),
    val closeButtonColor: Int = R.color.pririmexDefaultCloseButton,
    val closeButtonBackgroundColor: Int = R.color.transparent,
    val buttonOneTheme: ButtonTheme = ButtonTheme(
        labelColor = R.color.pririmexDefaultButton,
        backgroundColor = R.color.white,
        borderColor = R.color.pririmexDefaultButton,
        linkColor = R.color.pririmexDefaultButton
    ),
    val buttonTwoTheme: ButtonTheme = ButtonTheme(
        labelColor = R.color.white,
        backgroundColor = R.color.pririmexDefaultButton,
        borderColor = R.color.pririmexDefaultButton,
        linkColor = R.color.pririmexDefaultButton
    )
)
