package engine.evaluation

import app.logic.NodeEvaluator
import app.logic.NodePending
import app.logic.NodeState
import app.stage.ActionNode
import app.stage.EvaluationNode
import app.stage.InitNode
import app.stage.LogicNode
import app.stage.Node
import app.trigger.EvaluationLogic
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformWhile

class ActionEvaluator (
    private val nodeManager: NodeEvaluator,
    private val evaluationLogic: EvaluationLogic
) {

    private suspend fun awaitNodes(nodeIds: List<String>): Marker {
        // Validate all nodes exist
        val invalidNodes = nodeIds.filter { !evaluationLogic.nodes.containsKey(it) }
        if (invalidNodes.isNotEmpty()) {
            return Invalid("Nodes not found: ${invalidNodes.joinToString()}")
        }

        // Filter out nodes that already completed or failed
        val pending = nodeIds.filter { nodeId ->
            val state = nodeManager.stateFlows[nodeId]?.value
            state !in setOf(NodeState.COMPLETED, NodeState.FAILED)
        }

        if (pending.isEmpty()) {
            return when {
                nodeIds.isNotEmpty() -> MarkerImpl // All already finished
                else -> Invalid("No action node found in evaluation path")
            }
        }

        var capturedFailure: Failure? = null

        // One flow per pending node, emitting once the node reaches a final state
        val nodeFlows = pending.map { nodeId ->
            flow {
                val state = nodeManager.stateFlows[nodeId]
                    ?.first { it == NodeState.COMPLETED || it == NodeState.FAILED }
                emit(Pair(nodeId, state))
            }
        }

        return nodeFlows.merge()
            .transformWhile<Pair<String, NodeState?>, Marker> { (nodeId, state) ->
                if (state == NodeState.COMPLETED) {
                    true // All good, keep collecting
                } else {
                    capturedFailure = Failure("Evaluation node $nodeId failed")
                    false // Stop once we see any failure
                }
            }
            .firstOrNull()
            ?: capturedFailure
            ?: MarkerImpl
    }

    suspend fun evaluate(node: Node): Marker {
        val marker: Marker = when (node) {
            is EvaluationNode -> {
                when (val cond = nodeManager.evaluateCondition(node)) {
                    is NodePending -> awaitNodes(node.nextNodes)
                    is app.logic.Failure -> Failure(cond.message)
                    is app.logic.Invalid -> Invalid(cond.message)
                }
            }
            is LogicNode -> {
                when (val logic = nodeManager.evaluateLogic(node)) {
                    is NodePending -> awaitNodes(node.nextNodes)
                    is app.logic.Failure -> Failure(logic.message)
                    is app.logic.Invalid -> Invalid(logic.message)
                }
            }
            is ActionNode -> Success(node.actionId)
            is InitNode -> {
                // INIT nodes should not be processed here - they're bootstrap entry points only
                // If we encounter one during traversal, something is wrong with the graph structure
                Invalid("Unexpected INIT node during processing")
            }
        }

        return marker
    }

}
