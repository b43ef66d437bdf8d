/*
 * Evaluates condition and logic nodes and records each outcome in a per-node MutableStateFlow of
 * NodeState kept in stateFlows. Condition nodes pick a resolver by trigger type and map its result
 * to an EvalResult. Logic nodes combine the states of their previous nodes: AND waits through
 * LogicEvaluator, while OR reads current values only. Both paths log the start and the result,
 * then mark the node COMPLETED or FAILED, which can wake AND nodes waiting on it. setNodeState
 * only updates flows already present in stateFlows and otherwise logs an error.
 */
package app.logic

import app.condition.CompoundCondition
import app.condition.LeafCondition
import app.stage.EvaluationNode
import app.stage.LogicNode
import app.stage.LogicType
import app.trigger.TriggerType
import app.trigger.rules.ScreenChangeResolver
import app.trigger.rules.Failure as FailedResult
import app.trigger.rules.Invalid as InvalidResult
import app.trigger.rules.PassedResult
import app.trigger.rules.Resolver
import app.trigger.rules.ResolverContext
import app.trigger.rules.SamplingResolver
import app.trigger.rules.StorageConditionEvaluator
import app.trigger.rules.CustomEventResolver
import app.trigger.rules.SurveyTakenResolver
import app.trigger.rules.TimeSinceImpressionResolver
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class NodeEvaluator(
    private val resolverContext: ResolverContext,
    internal val interceptId: String,
) {

    /**
     * One flow per node id; a node missing from this map counts as failed for AND and as not
     * completed for OR.
     */
    internal val stateFlows = ConcurrentHashMap<String, MutableStateFlow<NodeState>>()
    /**
     * A function reference is passed, so each lookup sees the map's contents at the moment of
     * evaluation.
     */
    private val logicEvaluator = LogicEvaluator(::getNodeStateFlow)

    /**
     * Only leaf conditions are resolved; a compound condition yields Invalid and the node is still
     * marked FAILED.
     */
    suspend fun evaluateCondition(node: EvaluationNode): EvalResult {
        val nodeId = node.id
        val baseDetails = mapOf(
            "evaluationType" to node.evaluationType.name,
            "condition" to when (val condition = node.condition) {
                is LeafCondition -> "${condition.property} ${condition.operator} '${condition.operand}'"
                is CompoundCondition -> "${condition.type} (${condition.children.size} conditions)"
            }
        )
        PririmexLog.log(LogTag.NODE_PROCESSING, "⏳ Eval node evaluating", mutableMapOf("interceptId" to interceptId, "nodeId" to nodeId).apply { putAll(baseDetails) })

        val result: EvalResult = node.condition.let { condition ->
            if (condition is LeafCondition) {
                // The when has no else branch, so each TriggerType must map to a resolver for this
                // to compile.
                val resolver: Resolver = when (node.evaluationType) {
                    TriggerType.TIME_MS_BETWEEN -> TimeSinceImpressionResolver(resolverContext.internalPersistedStorage, condition, resolverContext.currentTimeProvider)
                    TriggerType.SCREEN_CHANGE -> ScreenChangeResolver(condition)
                    TriggerType.CUSTOM_PROPERTY -> StorageConditionEvaluator(resolverContext.persistedStorage, condition)
                    TriggerType.SAMPLING -> SamplingResolver(resolverContext.sessionStorage, condition)
                    TriggerType.CUSTOM_EVENT -> CustomEventResolver(condition)
                    TriggerType.SURVEY_TAKEN -> SurveyTakenResolver(resolverContext.internalPersistedStorage, condition)
                }
                // The rules-package results are imported under aliases, so the app.logic Failure
                // and Invalid are written fully qualified here.
                when (val result = resolver.resolve()) {
                    is PassedResult -> NodePassed
                    is FailedResult -> app.logic.Failure(result.message)
                    is InvalidResult -> app.logic.Invalid(result.message)
                }
            } else {
                // condition isn't a leaf, so no resolver applies
                app.logic.Invalid("Invalid resolver condition type")
            }
        }

        logNodeResult("Eval", nodeId, result, baseDetails)
        // Both Failure and Invalid become FAILED, and this is ignored if the node has already
        // reached a terminal state.
        setNodeState(nodeId, if (result is NodePassed) NodeState.COMPLETED else NodeState.FAILED)
        return result
    }

    suspend fun evaluateLogic(node: LogicNode): EvalResult {
        val nodeId = node.id

        // Without this guard, evaluateAll on an empty list would return NodePassed, so an AND node
        // with no inputs would pass.
        return if (node.previousNodes.isEmpty()) {
            setNodeState(nodeId, NodeState.FAILED)
            app.logic.Invalid("Logic node requires at least one previous node")
        } else {
            val baseDetails = mapOf(
                "logicType" to node.logicType.name,
                "previousNodes" to node.previousNodes.joinToString()
            )
            PririmexLog.log(LogTag.NODE_PROCESSING, "⏳ Logic node evaluating", mutableMapOf("interceptId" to interceptId, "nodeId" to nodeId).apply { putAll(baseDetails) })

            val result = when (node.logicType) {
                // Suspends until every previous node is terminal, so a previous node that never
                // finishes keeps this node waiting.
                LogicType.AND -> logicEvaluator.evaluateAll(node.previousNodes)

                // Reads values without waiting: for previous nodes [a, b] with a FAILED and b not
                // yet COMPLETED, the result is Invalid even if b later completes.
                LogicType.OR -> if (node.previousNodes.any { getNodeStateFlow(it)?.value == NodeState.COMPLETED }) {
                    NodePassed
                } else {
                    app.logic.Invalid("OR node reached without any completed previous node")
                }
            }

            logNodeResult("Logic", nodeId, result, baseDetails)
            setNodeState(nodeId, if (result is NodePassed) NodeState.COMPLETED else NodeState.FAILED)
            result
        }
    }

    private fun logNodeResult(label: String, nodeId: String, result: EvalResult, details: Map<String, String>) {
        val message = if (result is NodePassed) "✓ $label node passed" else "✗ $label node failed"
        // Failure and Invalid reasons go under different keys, so the log shows which kind of
        // non-pass occurred.
        val extraDetails = when (result) {
            is Failure -> details + ("failureReason" to result.message)
            is Invalid -> details + ("invalidReason" to result.message)
            else -> details
        }
        PririmexLog.log(LogTag.NODE_PROCESSING, message, mutableMapOf("interceptId" to interceptId, "nodeId" to nodeId).apply { putAll(extraDetails) })
    }

    // Internal state management //

    internal fun setNodeState(nodeId: String, state: NodeState) {
        // update applies the change atomically against the flow's current value, so concurrent
        // setters cannot overwrite each other's terminal state.
        stateFlows[nodeId]?.let { flow ->
            flow.update { currentState ->
                when (currentState) {
                    // Terminal states stick: once a node is COMPLETED or FAILED, later calls keep
                    // that value, and only non-terminal states are replaced.
                    NodeState.COMPLETED,
                    NodeState.FAILED -> currentState
                    else -> state // valid state transition
                }
            }
        } ?: run {
            // No flow is created for an unknown id; the call only logs this error and the
            // requested state is dropped.
            PririmexLog.logError(LogTag.EVALUATION, "Attempted to set status for unknown node", null, mapOf("nodeId" to nodeId, "status" to state.name))
        }
    }

    private fun getNodeStateFlow(nodeId: String): MutableStateFlow<NodeState>? {
        return stateFlows[nodeId]
    }
}
