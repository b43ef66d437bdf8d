/*
 * Window width and height in pixels plus a window mode, carried as event details.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
data class SrWindowDimensionsEventDetails(
    val windowWidthPx: Int,
    val windowHeightPx: Int,
    val mode: SrWindowMode
) : SrEventDetails
