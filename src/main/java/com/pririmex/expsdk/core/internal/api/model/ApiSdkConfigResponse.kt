/*
 * Groups the brand and project identifiers, brandDc and the intercept list into one immutable
 * response value.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiSdkConfigResponse(
    val brandId: String,
    val projectId: String,
    val interceptsList: List<ApiIntercept>,
    val brandDc: String,
)
