/*
 * Immutable event record whose timestamp is typed Number, so any numeric kind fits.
 */
package com.pririmex.expsdk.common.reporting.api

import androidx.annotation.Keep

@Keep
data class ApiReportingEvent(
    val timestamp: Number,
    val operation: ApiOperationCategory,
    val segments: List<ApiLocationSegment>,
)
