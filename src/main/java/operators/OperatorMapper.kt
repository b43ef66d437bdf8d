/*
 * Converts each ComparisonOperator case to the RelationalType case of the same name.
 */
package operators

import app.trigger.rules.ComparisonOperator

// Operator mapping functions
internal object OperatorMapper {
    /**
     * This when is an expression with no else branch, so a new ComparisonOperator case fails to
     * compile until it is mapped here.
     */
    fun toOperator(comparisonOperator: ComparisonOperator): RelationalType = when (comparisonOperator) {
        ComparisonOperator.EQ -> RelationalType.EQ
        ComparisonOperator.NE -> RelationalType.NE
        ComparisonOperator.GT -> RelationalType.GT
        ComparisonOperator.LT -> RelationalType.LT
        ComparisonOperator.GTE -> RelationalType.GTE
        ComparisonOperator.LTE -> RelationalType.LTE
    }
}
