/*
 * Identifies one SR chunk by brand, project, session, chunk number, timestamp and playback data
 * version.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
data class SrChunkInfo(
    val brandDc: String,
    val brandId: String,
    val projectId: String,
    val sessionId: String,
    val chunkNumber: Number,
    val chunkTimestamp: Number,
    val playbackDataVersion: Number
)
