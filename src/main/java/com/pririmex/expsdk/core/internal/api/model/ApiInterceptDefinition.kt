/*
 * Holds one intercept's identifiers, revision, evaluation logic, actions, status text and embedded
 * data items as one immutable value.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

/**
 * The annotation keeps code shrinkers from removing or renaming this class.
 */
@Keep
internal data class ApiInterceptDefinition(
    val interceptId: String,
    val projectId: String,
    val interceptRevision: Int,
    val evaluationLogic: ApiEvaluationLogic,
    val actions: List<ApiInterceptAction>,
    val interceptStatus: String,
    val embeddedData: List<ApiEmbeddedDataItem>,
)
