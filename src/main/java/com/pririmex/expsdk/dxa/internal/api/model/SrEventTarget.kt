/*
 * Gives each axis of an event target twice: as a normalized value and as an original pixel value.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class SrEventTarget(
    val xNormalizedTo1: Float,
    val yNormalizedTo1: Float,
    val xOriginalPx: Float,
    val yOriginalPx: Float
)
