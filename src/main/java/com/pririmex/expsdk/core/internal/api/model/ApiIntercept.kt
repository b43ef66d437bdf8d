/*
 * Immutable pair of intercept name and id strings, both non-null, compared by value.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

@Keep
data class ApiIntercept(
    val interceptName: String,
    val interceptId: String,
)
