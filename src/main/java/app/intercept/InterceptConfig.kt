/*
 * An intercept's settings within one project: its evaluation logic, its actions and its embedded
 * data items.
 */
package app.intercept

import app.action.NativeAppAction
import app.trigger.EvaluationLogic
import embeddeddata.EmbeddedDataItem

internal data class InterceptConfig(
    val projectId: String,
    val interceptId: String,
    val evaluationLogic: EvaluationLogic,
    val actions: List<NativeAppAction>,
    val embeddedData: List<EmbeddedDataItem>,
)
