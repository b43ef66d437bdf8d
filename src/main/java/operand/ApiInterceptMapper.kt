/*
 * Converts a fetched intercept definition into the app's InterceptConfig: each action becomes a
 * NativeAppAction, each evaluation-logic node becomes an InitNode, EvaluationNode, ActionNode or
 * LogicNode under its original map key, and each embedded-data item is copied with its value type
 * translated. Evaluation nodes pass their condition tree to mapCondition, which recurses through
 * and/or groups and hands leaf operands to OperandParser. Type strings are matched
 * case-insensitively, and any unrecognised node, evaluation, logic, condition or operand type
 * throws IllegalArgumentException, so one bad entry aborts the whole mapping rather than producing
 * a partial config.
 */
package operand

import app.action.NativeAppAction
import app.condition.CompoundCondition
import app.condition.Condition
import app.condition.LeafCondition
import app.intercept.InterceptConfig
import app.stage.ActionNode
import app.stage.EvaluationNode
import app.stage.InitNode
import app.stage.LogicNode
import app.stage.LogicType
import app.trigger.EvaluationLogic
import app.trigger.TriggerType
import app.trigger.rules.ComparisonOperator
import com.pririmex.expsdk.core.internal.api.ApiOperator
import com.pririmex.expsdk.core.internal.api.model.ApiEmbeddedDataValueType
import com.pririmex.expsdk.core.internal.api.model.ApiInterceptDefinition
import com.pririmex.expsdk.core.internal.api.model.ApiNodeCondition
import embeddeddata.DataType
import embeddeddata.DestinationEmbeddedData
import embeddeddata.EmbeddedDataItem
import embeddeddata.SourceEmbeddedData

internal object ApiInterceptMapper {

    /**
     * Builds the three mapped collections first and only then assembles the config, so an
     * exception in any of them means no InterceptConfig is returned.
     */
    fun mapDefinition(response: ApiInterceptDefinition) : InterceptConfig {

        // Every action, whatever its type, becomes a native app action
        val appActions = response.actions.map { apiAction ->
            when (apiAction.actionType.uppercase()) {
                "NATIVEAPPFEEDBACK" -> NativeAppAction(actionId = apiAction.actionId)
                else -> NativeAppAction(actionId = apiAction.actionId)
            }
        }
        // mapValues keeps each node's key, so keys named in nextNodes and previousNodes still
        // refer to the mapped nodes; a missing nextNodes or previousNodes list becomes an empty
        // list.
        val nodes = response.evaluationLogic.nodes.mapValues { (key, apiNode) ->
            when (apiNode.type.uppercase()) {
                "INIT" -> {
                    InitNode(key, apiNode.nextNodes ?: listOf())
                }
                "EVALUATION" -> {
                    val triggerType = when (apiNode.evaluationType?.uppercase()) {
                        "CUSTOM_PROPERTY" -> TriggerType.CUSTOM_PROPERTY
                        "CUSTOM_EVENT" -> TriggerType.CUSTOM_EVENT
                        "SURVEY_TAKEN" -> TriggerType.SURVEY_TAKEN
                        "TIME_MS_BETWEEN" -> TriggerType.TIME_MS_BETWEEN
                        "SAMPLING" -> TriggerType.SAMPLING
                        "SCREEN_CHANGE" -> TriggerType.SCREEN_CHANGE
                        else -> throw IllegalArgumentException("Unknown evaluation type: ${apiNode.evaluationType}")
                    }
                    // A null condition on an evaluation node is rejected inside mapCondition
                    // rather than here.
                    val condition = mapCondition(apiNode.condition)
                    EvaluationNode(
                        key,
                        triggerType,
                        condition,
                        apiNode.nextNodes ?: listOf()
                    )
                }
                "ACTION" -> {
                    ActionNode(key, apiNode.actionId ?: "")
                }
                "LOGIC" -> {
                    // A null logicType, or any value other than AND or OR, throws.
                    val logicType = when (apiNode.logicType?.uppercase()) {
                        "AND" -> LogicType.AND
                        "OR" -> LogicType.OR
                        else -> throw IllegalArgumentException("Unknown api logic type: ${apiNode.logicType}")
                    }
                    LogicNode(
                        key,
                        logicType,
                        apiNode.previousNodes ?: listOf(),
                        apiNode.nextNodes ?: listOf()
                    )
                }
                else -> {
                    throw IllegalArgumentException("Unknown node type: ${apiNode.type}")
                }
            }
        }

        val embeddedData = response.embeddedData.map { apiItem ->
            EmbeddedDataItem(
                sourceEmbeddedData = SourceEmbeddedData(
                    key = apiItem.sourceData.key,
                    dataType = when (apiItem.sourceData.valueType) {
                        // This when has no else branch, so it must cover every
                        // ApiEmbeddedDataValueType constant; a new constant there stops this from
                        // compiling until it is mapped here.
                        ApiEmbeddedDataValueType.DOUBLE -> DataType.DOUBLE
                        ApiEmbeddedDataValueType.STRING -> DataType.STRING
                        ApiEmbeddedDataValueType.BOOLEAN -> DataType.BOOLEAN
                        ApiEmbeddedDataValueType.DATETIME -> DataType.DATETIME
                    }
                ),
                destinationEmbeddedData = DestinationEmbeddedData(
                    key = apiItem.destinationEmbeddedData.key
                )
            )
        }

        // Arguments are positional, in the order project id, intercept id, evaluation logic,
        // actions, embedded data.
        return InterceptConfig(
            response.projectId,
            response.interceptId,
            EvaluationLogic(nodes),
            appActions,
            embeddedData
        )
    }

    /**
     * A "condition" entry becomes a LeafCondition, while "and" and "or" become CompoundConditions
     * whose children are mapped by calling this method again. For example, an and-group holding
     * one leaf and an or-group of two leaves yields CompoundCondition(AND, [leaf,
     * CompoundCondition(OR, [leaf, leaf])]). Errors from nested calls propagate through every
     * enclosing level.
     */
    fun mapCondition(apiNodeCondition: ApiNodeCondition?): Condition {

        if (apiNodeCondition == null) {
            throw IllegalArgumentException("Unspecified (null) ApiNodeCondition")
        }

        return when (apiNodeCondition.type.lowercase()) {
            "condition" -> {
                val apiCondition = apiNodeCondition.condition
                    ?: throw IllegalArgumentException("Unspecified (null) conditionDetail")

                return LeafCondition(
                    apiCondition.property,
                    when (apiCondition.operator) {
                        // Exhaustive over ApiOperator with no else branch, so a new operator must
                        // be mapped here before this compiles.
                        ApiOperator.EQ -> ComparisonOperator.EQ
                        ApiOperator.NE -> ComparisonOperator.NE
                        ApiOperator.GT -> ComparisonOperator.GT
                        ApiOperator.GTE -> ComparisonOperator.GTE
                        ApiOperator.LT -> ComparisonOperator.LT
                        ApiOperator.LTE -> ComparisonOperator.LTE
                    },
                    OperandParser.parseOperand(apiCondition.operand)
                )
            }
            "and" -> {
                // A missing children list yields a group with no children rather than an error.
                CompoundCondition(
                    LogicType.AND,
                    apiNodeCondition.children?.map { mapCondition(it) } ?: listOf()
                )
            }
            "or" -> {
                CompoundCondition(
                    LogicType.OR,
                    apiNodeCondition.children?.map { mapCondition(it) } ?: listOf()
                )
            }
            else -> {
                throw IllegalArgumentException("Unknown api condition type: ${apiNodeCondition.type}")
            }
        }
    }
}
