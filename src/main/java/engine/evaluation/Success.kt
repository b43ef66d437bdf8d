/*
 * Records the succeeding action id, with its type defaulting to NATIVE_APP_FEEDBACK.
 */
package engine.evaluation

import app.action.ActionType

data class Success(
    val actionId: String,
    val actionType: ActionType = ActionType.NATIVE_APP_FEEDBACK
) : Marker
