/*
 * Holds project, brand and brand DC identifiers for API reporting.
 */
package com.pririmex.expsdk.common.reporting.api

import androidx.annotation.Keep

@Keep
data class ApiReportingMetadata(
    val projectId: String,
    val brandId: String,
    val brandDc: String,
)
