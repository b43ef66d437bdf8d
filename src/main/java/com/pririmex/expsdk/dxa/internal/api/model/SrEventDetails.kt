/*
 * Marker type for event detail payloads; being sealed, its implementations must share this module
 * and package.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal sealed interface SrEventDetails
