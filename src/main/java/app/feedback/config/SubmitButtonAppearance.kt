/*
 * Submit button label and colors, each held as an unparsed string.
 */
package app.feedback.config

data class SubmitButtonAppearance(
    val buttonTextColor: String,
    val buttonFillColor: String,
    val buttonText: String
)
