/*
 * Holds one action's identifiers, revision, type, scheme version and options; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.pririmex.expsdk.voc.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiActionDefinition(
    val actionId: String,
    val brandId: String,
    val actionRevision: String,
    val projectId: String,
    val options: ApiActionOptions,
    val actionType: String,
    val schemeVersion: String
)
