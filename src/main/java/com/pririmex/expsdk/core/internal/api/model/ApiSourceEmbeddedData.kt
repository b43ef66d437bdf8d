/*
 * Data for an API source embedded-data entry: a key and its value type.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiSourceEmbeddedData(
    val key: String,
    val valueType: ApiEmbeddedDataValueType
)
