/*
 * Describes a screen by its name and type at a given nesting depth.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
data class SrScreenHierarchyElement(
        val depth: Int,
        val screenName: String,
        val screenType: String,
)
