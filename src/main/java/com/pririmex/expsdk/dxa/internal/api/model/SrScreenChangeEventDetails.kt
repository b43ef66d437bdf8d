/*
 * Event details variant for a screen change: the change type, the detection type and the elements
 * of the screen hierarchy.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class SrScreenChangeEventDetails(
    val changeType: SrChangeType,
    val detectionType: SrDetectionType,
    val screenHierarchy: List<SrScreenHierarchyElement>
) : SrEventDetails
