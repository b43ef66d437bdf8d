/*
 * Combines node outcomes with AND semantics by waiting on each node's state flow. Each node's flow
 * suspends until that node reaches COMPLETED or FAILED, and an id with no state flow counts as
 * FAILED. The merged stream stops at the first FAILED it sees and returns a Failure naming that
 * node; otherwise the result is NodePassed.
 */
package app.logic

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformWhile

internal class LogicEvaluator(
    private val getNodeState: (String) -> MutableStateFlow<NodeState>?
) {

    suspend fun evaluateAll(nodes: List<String>): EvalResult {
        val flows = nodes.map { nodeId ->
            flow {
                // Unknown nodes count as failed; known ones are awaited until they finish
                val state = getNodeState(nodeId)
                    ?.first { it == NodeState.COMPLETED || it == NodeState.FAILED }
                    ?: NodeState.FAILED
                emit(nodeId to state)
            }
        }

        // firstOrNull cancels the node flows still waiting once a Failure is emitted, and an empty
        // node list also ends up as NodePassed.
        return flows.merge()
            .transformWhile { (nodeId, state) ->
                if (state != NodeState.FAILED) {
                    true
                } else {
                    emit(Failure("AND logic failed - node did not complete: $nodeId"))
                    false
                }
            }
            .firstOrNull() ?: NodePassed
    }
}
