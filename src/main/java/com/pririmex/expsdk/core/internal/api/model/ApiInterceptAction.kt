/*
 * Identifies an action by its id and a free-form type string.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

@Keep
data class ApiInterceptAction(
    val actionId: String,
    val actionType: String,
)
