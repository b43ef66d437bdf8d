/*
 * Module-internal start node that has only an id and the ids of the nodes that come first, and
 * compares by both.
 */
package app.stage

internal class InitNode(
    val id: String,
    val nextNodes: List<String>
): Node() {
    override fun toString(): String = "Init(" +
            "type=${ExecutionStage.INIT}, " +
            "id=$id, " +
            "nextNodes=$nextNodes)"

    /**
     * Same 31-multiplier fold as the other nodes, seeded with the INIT stage constant.
     */
    override fun hashCode(): Int {
        var result = ExecutionStage.INIT.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + nextNodes.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitNode) return false

        if (id != other.id) return false
        if (nextNodes != other.nextNodes) return false

        return true
    }
}
