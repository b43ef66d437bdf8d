/*
 * Details of a captured tap: the interaction id and the target that was tapped.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class SrTapInteractionCapturedEventDetails(
    val interactionId: String,
    val target: SrEventTarget
) : SrEventDetails
