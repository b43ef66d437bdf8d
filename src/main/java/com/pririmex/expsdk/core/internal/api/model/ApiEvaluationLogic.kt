package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep

@Keep
data class ApiEvaluationLogic(val nodes: Map<String, ApiNode>)
