/*
 * Internal wrapper holding a map from string keys to ApiNode values.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiEvaluationLogic(val nodes: Map<String, ApiNode>)
