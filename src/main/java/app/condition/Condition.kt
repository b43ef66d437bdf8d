package app.condition

import app.stage.LogicType
import app.trigger.rules.ComparisonOperator

/**
 * Condition of an evaluation node: a single comparison or a group of conditions
 */
sealed class Condition

data class LeafCondition(
    val property: String,
    val operator: ComparisonOperator,
    val operand: Operand,
) : Condition()

data class CompoundCondition(
    val type: LogicType,
    val children: List<Condition>,
) : Condition()
