/*
 * Bundles one metadata object with a list of reporting events.
 */
package com.pririmex.expsdk.common.reporting.api

import androidx.annotation.Keep

@Keep
data class ApiReportingPayload(
    val metadata: ApiReportingMetadata,
    val events: List<ApiReportingEvent>,
)
