/*
 * Immutable holder for one string key; @Keep stops code shrinking from renaming or removing it.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

@Keep
data class ApiDestinationEmbeddedData(
    val key: String
)
