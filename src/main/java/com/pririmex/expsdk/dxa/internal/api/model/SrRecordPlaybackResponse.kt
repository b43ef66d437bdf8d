/*
 * Response wrapper that carries only a status taken from SrResponseStatus.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class SrRecordPlaybackResponse(
    val status: SrResponseStatus,
)
