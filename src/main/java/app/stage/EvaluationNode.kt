/*
 * Describes a node that checks a condition when a trigger of the given type fires and names the
 * node ids that follow it, comparing and hashing by all four fields.
 */
package app.stage

import app.condition.Condition
import app.trigger.TriggerType

/**
 * EvaluationNode: a node that contains an evaluation, and relies upon a trigger to execute
 */
class EvaluationNode(
    val id: String,
    val evaluationType: TriggerType,
    val condition: Condition,
    val nextNodes: List<String>
) : Node() {
    override fun toString(): String = "Evaluation(" +
            "type=${ExecutionStage.EVALUATION}, " +
            "id=$id, " +
            "evaluationType=$evaluationType, " +
            "condition=$condition, " +
            "nextNodes=$nextNodes)"

    /**
     * Starting from the stage constant makes nodes of other kinds with matching fields tend to
     * hash apart; Condition's own hashCode has to agree with its equals for this to hold.
     */
    override fun hashCode(): Int {
        var result = ExecutionStage.EVALUATION.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + evaluationType.hashCode()
        result = 31 * result + condition.hashCode()
        result = 31 * result + nextNodes.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EvaluationNode) return false

        if (id != other.id) return false
        if (evaluationType != other.evaluationType) return false
        if (condition != other.condition) return false
        // List equality is ordered, so next nodes [a, b] and [b, a] make two otherwise identical
        // nodes unequal.
        if (nextNodes != other.nextNodes) return false

        return true
    }
}
