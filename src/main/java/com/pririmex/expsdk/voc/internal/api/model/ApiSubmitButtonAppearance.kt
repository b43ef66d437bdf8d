/*
 * Carries the submit button's text color, fill color and label as strings.
 */
package com.pririmex.expsdk.voc.internal.api.model

import androidx.annotation.Keep

@Keep
data class ApiSubmitButtonAppearance(
    val buttonTextColor: String,
    val buttonFillColor: String,
    val buttonText: String,
)
