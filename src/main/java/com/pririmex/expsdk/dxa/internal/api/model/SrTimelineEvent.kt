/*
 * One timeline entry, pairing an event name with its time in milliseconds, optional details and a
 * chunk number.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
internal data class SrTimelineEvent(
    val type: SrEventName,
    // Serialized under the key 'timestamp'
    @SerializedName("timestamp") val timestampInMilliseconds: Long,
    val eventDetails: SrEventDetails?,
    val chunkNumber: Number
)
