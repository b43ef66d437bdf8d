/*
 * Forms a tree of conditions in which each entry may hold an ApiCondition, child entries, both or
 * neither.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiNodeCondition(
    val type: String,
    val condition: ApiCondition? = null,
    val children: List<ApiNodeCondition>? = null,
)
