package operators

import app.trigger.rules.ComparisonOperator

// Operator mapping functions
internal fun ComparisonOperator.toOperator(): RelationalType = when (this) {
    ComparisonOperator.EQUALS -> RelationalType.EQ
    ComparisonOperator.NOT_EQUALS -> RelationalType.NE
    ComparisonOperator.GREATER_THAN -> RelationalType.GT
    ComparisonOperator.LESS_THAN -> RelationalType.LT
    ComparisonOperator.GREATER_THAN_OR_EQUAL -> RelationalType.GTE
    ComparisonOperator.LESS_THAN_OR_EQUAL -> RelationalType.LTE
}
