package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SrSessionInfo(
    val sessionId: String,
    // The API expects to be passed the key: 'sessionStartTime', so we apply the @SerializedName annotation
    @SerializedName("sessionStartTime") val sessionStartTimeISO: String,
    val creationDataCenter: String,
    val isTestSession: Boolean
)
