/*
 * One metadata key-value pair, with the key limited to the SrMetadataType constants.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class SrMetadataEntry(
    val metadataId: SrMetadataType,
    val metadataValue: String
)
