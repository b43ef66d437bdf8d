/*
 * Holds one graph node from the API, linked to other nodes by string ids; every field except type
 * and id may be absent.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiNode(
    val type: String,
    val id: String,
    val evaluationType: String? = null,
    val condition: ApiNodeCondition? = null,
    val nextNodes: List<String>? = null,
    val actionId: String? = null,
    val actionType: String? = null,
    val logicType: String? = null,
    val previousNodes: List<String>? = null,
)
