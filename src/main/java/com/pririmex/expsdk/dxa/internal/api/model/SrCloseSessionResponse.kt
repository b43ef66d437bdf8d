/*
 * Response to closing an SR session, holding only its SrResponseStatus.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class SrCloseSessionResponse(
    val status: SrResponseStatus
)
