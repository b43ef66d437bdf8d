/*
 * Wraps a single action definition as the top-level response object.
 */
package com.pririmex.expsdk.voc.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiActionDefinitionResponse(
    val actionDefinition: ApiActionDefinition
)
