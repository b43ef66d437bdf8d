package engine.evaluation

import app.logic.NodeEvaluator
import app.logic.NodePassed
import app.logic.NodeState
import app.stage.ActionNode
import app.stage.EvaluationNode
import app.stage.InitNode
import app.stage.LogicNode
import app.stage.Node
import app.trigger.EvaluationLogic
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformWhile

internal class ActionEvaluator (
    internal val nodeManager: NodeEvaluator,
    internal val evaluationLogic: EvaluationLogic
) {

    /**
     * Evaluates the logic from its INIT node; the first [Marker] is the result
     */
    fun evaluate(): Flow<Marker> = flow(StateInitializer(this))

    internal suspend fun awaitNodes(nodeIds: List<String>): Marker {
        // Validate all nodes exist
        val invalidNodes = nodeIds.filter { !evaluationLogic.nodes.containsKey(it) }
        // Unknown ids reject the whole call before any node is evaluated.
        if (invalidNodes.isNotEmpty()) {
            return Invalid("Nodes not found: ${invalidNodes.joinToString()}")
        }

        // Filter out nodes that already completed or failed
        val pending = nodeIds.filter { nodeId ->
            val state = nodeManager.stateFlows[nodeId]?.value
            // A node with no state flow yet counts as pending.
            state !in setOf(NodeState.COMPLETED, NodeState.FAILED)
        }

        // An empty nodeIds list passes validation and ends here as Invalid, not Skipped.
        if (pending.isEmpty()) {
            return when {
                nodeIds.isNotEmpty() -> Skipped.instance // All already finished
                else -> Invalid("No action node found in evaluation path")
            }
        }

        // Shared with NodeFilterCollector so a failure can be kept outside the flow; starts as
        // null.
        val capturedFailure = Ref.ObjectRef<Marker?>()

        // One flow per pending node, evaluating the node once and emitting its result
        val nodeFlows = pending.map { nodeId ->
            flow(NodeStateCollector(this, nodeId))
        }

        // Pending nodes run concurrently and the first marker let through is the result. If
        // nothing is emitted, a failure kept in capturedFailure wins, otherwise Skipped.
        return nodeFlows.merge()
            .transformWhile(NodeFilterCollector(capturedFailure))
            .firstOrNull()
            ?: capturedFailure.element
            ?: Skipped.instance
    }

    suspend fun evaluate(node: Node): Marker {
        return when (node) {
            is EvaluationNode -> {
                // Only a pass descends into nextNodes; other results map to same-named markers.
                when (val cond = nodeManager.evaluateCondition(node)) {
                    is NodePassed -> awaitNodes(node.nextNodes)
                    is app.logic.Failure -> Failure(cond.message)
                    is app.logic.Invalid -> Invalid(cond.message)
                }
            }
            is LogicNode -> {
                when (val logic = nodeManager.evaluateLogic(node)) {
                    is NodePassed -> awaitNodes(node.nextNodes)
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
    }

}
