/*
 * Evaluates a leaf condition against the session's stored sampling value. resolve first maps the
 * condition's operator and returns Invalid unless the operator is supported. It then turns an
 * integer or double operand into a Double and compares the sample value with it. A true comparison
 * gives PassedResult and a false one gives Failure.
 */
package app.trigger.rules

import app.condition.DoubleOperand
import app.condition.IntegerOperand
import app.condition.LeafCondition
import app.valuetype.SamplingState
import operators.OperatorMapper
import operators.RelationalType
import operators.RelationalType.EQ
import operators.RelationalType.GT
import operators.RelationalType.GTE
import operators.RelationalType.LT
import operators.RelationalType.LTE
import operators.RelationalType.NE

internal class SamplingResolver(
    private val sessionStorage: SamplingState,
    private val condition: LeafCondition,
) : Resolver {
    private companion object {
        /**
         * Only LTE is in this set, so resolve can only pass when the sample is at most the
         * operand.
         */
        val supportedOperators = setOf(RelationalType.LTE)
    }

    override suspend fun resolve(): ResolverResult {
        val operator = OperatorMapper.toOperator(condition.operator)

        if (operator !in supportedOperators) {
            return Invalid("Unsupported operator for resolver: ${condition.operator}. Supported operators: ${supportedOperators}")
        }

        // Integer operands are widened, so IntegerOperand 5 becomes 5.0 and one Double comparison
        // serves both types.
        val expected =
            when (val operand = condition.operand) {
                is IntegerOperand -> operand.value.toDouble()
                is DoubleOperand -> operand.value
                else -> return Invalid("Unsupported operand type: ${operand::class.simpleName}. Supported types: DOUBLE, INTEGER")
            }
        val actual = sessionStorage.sampling.sampleValue

        val passed =
            when (operator) {
                EQ -> actual == expected
                NE -> actual != expected
                GT -> actual > expected
                LT -> actual < expected
                GTE -> actual >= expected
                // For example, a sample of 0.3 against an operand of 0.5 passes, and a sample of
                // 0.7 returns Failure.
                LTE -> actual <= expected
            }

        return if (passed) {
            PassedResult
        } else {
            Failure("Sampling value '$expected' was less than '$actual'")
        }
    }
}
