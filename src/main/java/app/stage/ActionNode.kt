/*
 * Holds an action step's own id and the id of the action it runs, with value-style toString,
 * hashCode and equals.
 */
package app.stage

import app.action.ActionType

/**
 * ActionNode: a node that has no evaluation and refers to the action to run
 */
class ActionNode(
    val id: String,
    val actionId: String,
) : Node() {
    override fun toString(): String = "Action(" +
            "type=${ExecutionStage.ACTION}, " +
            "id=$id, " +
            "actionType=${ActionType.NATIVE_APP_FEEDBACK}, " +
            "actionId=$actionId)"

    /**
     * Seeds with the stage constant and folds in each value as 31 * result + hash, wrapping
     * silently on Int overflow.
     */
    override fun hashCode(): Int {
        var result = ExecutionStage.ACTION.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + ActionType.NATIVE_APP_FEEDBACK.hashCode()
        result = 31 * result + actionId.hashCode()
        return result
    }

    /**
     * Only the two ids decide equality; stage and action type are the same constants for every
     * ActionNode, so this stays consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionNode) return false

        if (id != other.id) return false
        if (actionId != other.actionId) return false

        return true
    }
}
