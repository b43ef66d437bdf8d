package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
data class SrSignalCapturedEventDetails(
    val signalId: String,
    val target: SrEventTarget,
    val error: SrErrorMessage? = null
) : SrEventDetails
