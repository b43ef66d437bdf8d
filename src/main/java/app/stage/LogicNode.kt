/*
 * Joins the listed previous nodes to the listed next nodes through a logic type, and behaves as a
 * value: equality and hashing cover the id, the logic type and both lists.
 */
package app.stage

/**
 * LogicNode: a node with a logic type that links its previous nodes to its next nodes
 */
class LogicNode(
    val id: String,
    val logicType: LogicType,
    val previousNodes: List<String>,
    val nextNodes: List<String>
) : Node() {
    override fun toString(): String = "Logic(" +
            "type=${ExecutionStage.LOGIC}, " +
            "id=$id, " +
            "logicType=$logicType, " +
            "previousNodes=$previousNodes, " +
            "nextNodes=$nextNodes)"

    override fun hashCode(): Int {
        var result = ExecutionStage.LOGIC.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + logicType.hashCode()
        result = 31 * result + previousNodes.hashCode()
        result = 31 * result + nextNodes.hashCode()
        return result
    }

    /**
     * Both lists compare element by element in order, so the same ids listed in a different order
     * give an unequal node and most likely a different hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogicNode) return false

        if (id != other.id) return false
        if (logicType != other.logicType) return false
        if (previousNodes != other.previousNodes) return false
        if (nextNodes != other.nextNodes) return false

        return true
    }
}
