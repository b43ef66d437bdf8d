package engine.evaluation

import app.logic.NodeState
import app.stage.InitNode
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Initializes per-node state tracking for a fresh evaluation, then evaluates the INIT node.
 *
 * Populates `stateFlows` with `PENDING` for every node in the evaluation logic, marks INIT
 * `COMPLETED` and emits the result of evaluating INIT's next nodes. Emits [Invalid] when the
 * evaluation logic has no INIT node.
 */
internal class StateInitializer(
    private val owner: ActionEvaluator
) : suspend FlowCollector<Marker>.() -> Unit {
    override suspend fun invoke(collector: FlowCollector<Marker>) {
        val evaluator = owner.nodeManager
        val evaluationLogic = owner.evaluationLogic

        with(evaluator) {
            // Initialize state flows for all nodes (fresh evaluation)
            stateFlows.clear()
            evaluationLogic.nodes.keys.forEach { nodeId ->
                stateFlows[nodeId] = MutableStateFlow(NodeState.PENDING)
            }

            // Find and evaluate the INIT node
            val initNode = evaluationLogic.nodes["INIT"] as? InitNode
            if (initNode == null) {
                collector.emit(Invalid("INIT node not found in evaluation logic"))
                return
            }

            PririmexLog.log(
                LogTag.NODE_PROCESSING,
                "\u2713 Init node completed",
                mutableMapOf("interceptId" to interceptId, "nodeId" to "INIT")
            )
            setNodeState("INIT", NodeState.COMPLETED)

            // Evaluate INIT's next nodes and emit the result
            collector.emit(owner.awaitNodes(initNode.nextNodes))
        }
    }
}
