package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
data class SrCloseSessionResponse(
    val status: SrResponseStatus
)
