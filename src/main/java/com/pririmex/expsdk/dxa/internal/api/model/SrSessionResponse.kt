/*
 * Pairs a response status with the session info it carries.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class SrSessionResponse(
    val status: SrResponseStatus,
    val sessionInfo: SrSessionInfo
)
