package engine.evaluation

import app.logic.NodeMissing
import app.logic.NodeReady
import app.logic.NodeResolved
import app.logic.NodeState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Evaluates a node referenced directly by nodeId.
 *
 * Transitions the node state via a compare-and-set so that two concurrent
 * jumps to the same node cannot both evaluate it:
 * - `PENDING` -> now `ACTIVE`: [NodeReady] - evaluate the node logic
 * - any other state -> [NodeResolved] - emit the trivial [Skipped] without re-running the logic
 * - nodeId not registered in `stateFlows` -> [NodeMissing] -> [Invalid]
 *
 * @param nodeId The id of the node to resolve.
 */
internal class NodeStateCollector(
    private val owner: ActionEvaluator,
    private val nodeId: String
) : suspend FlowCollector<Marker>.() -> Unit {
    override suspend fun invoke(collector: FlowCollector<Marker>) {
        val state = owner.nodeManager.stateFlows[nodeId]?.run {
            var oldState: NodeState
            do {
                oldState = value
                // A state other than PENDING is written back unchanged, so the compareAndSet only
                // confirms a consistent read.
                val newState = if (oldState == NodeState.PENDING) NodeState.ACTIVE else oldState
            } while (!compareAndSet(oldState, newState))
            if (oldState == NodeState.PENDING) NodeReady else NodeResolved
        } ?: NodeMissing

        val result = when (state) {
            NodeResolved -> Skipped.instance
            NodeReady -> {
                val node = owner.evaluationLogic.nodes[nodeId]
                // The node is already ACTIVE here, so a missing entry in nodes still leaves it
                // marked ACTIVE.
                if (node == null) {
                    Invalid("Node not found: $nodeId")
                } else {
                    owner.evaluate(node)
                }
            }
            NodeMissing -> Invalid("Internal error: node state not found for '$nodeId'")
        }

        // Every branch yields exactly one marker.
        collector.emit(result)
    }
}
