/*
 * Event details variant holding metadata entries; as a plain class, it compares by identity.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal class SrMetadataCapturedEventDetails(
    val metadata: List<SrMetadataEntry>
): SrEventDetails
