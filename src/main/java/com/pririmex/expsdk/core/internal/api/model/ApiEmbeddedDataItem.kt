/*
 * Internal pairing of one source embedded-data entry with its destination entry.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiEmbeddedDataItem(
    val sourceData: ApiSourceEmbeddedData,
    val destinationEmbeddedData: ApiDestinationEmbeddedData
)
