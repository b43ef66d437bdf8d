/*
 * Immutable value with three string fields; equality compares all three.
 */
package com.pririmex.expsdk.common.reporting.api

import androidx.annotation.Keep

@Keep
data class ApiLocationSegment(
    val category: String,
    val type: String,
    val identifier: String,
)
