/*
 * Request body for closing an SR session, naming the brand and project.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
data class SrCloseSessionRequestBody(
    val brandId: String,
    val projectId: String
)
