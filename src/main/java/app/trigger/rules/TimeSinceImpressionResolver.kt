/*
 * Reads the instant of the last intercept impression from internal storage and compares the
 * milliseconds elapsed up to the injected clock's time with a numeric operand. Operator, property
 * and operand are validated in that order, and the first that fails returns Invalid. Only GT is
 * accepted.
 */
package app.trigger.rules

import app.condition.DoubleOperand
import app.condition.IntegerOperand
import app.condition.LeafCondition
import app.valuetype.LastInterceptImpressionKey
import app.valuetype.SharedPreferencesStorage
import java.time.Instant
import operators.OperatorMapper
import operators.RelationalType
import operators.RelationalType.EQ
import operators.RelationalType.GT
import operators.RelationalType.GTE
import operators.RelationalType.LT
import operators.RelationalType.LTE
import operators.RelationalType.NE

/**
 * Passes when the milliseconds elapsed since the stored last intercept impression
 * satisfy the condition, or when no impression has been stored yet.
 */
internal class TimeSinceImpressionResolver(
    private val internalPersistedStorage: SharedPreferencesStorage,
    private val condition: LeafCondition,
    private val currentTimeProvider: () -> Instant,
) : Resolver {
    private companion object {
        val supportedOperators = setOf(RelationalType.GT)
    }

    override suspend fun resolve(): ResolverResult {
        val operator = OperatorMapper.toOperator(condition.operator)

        if (operator !in supportedOperators) {
            return Invalid("Unsupported operator for resolver: ${condition.operator}. Supported operators: ${supportedOperators}")
        }

        // "millisecondsSince:lastInterceptImpression:abc" gives key "abc". A property equal to the
        // bare prefix leaves an empty rest, and one without the prefix fails the startsWith test,
        // so both give null.
        val impressionKey =
            "millisecondsSince:lastInterceptImpression:".let { prefix ->
                condition.property.removePrefix(prefix).takeIf {
                    condition.property.startsWith(prefix) && it.isNotEmpty()
                }?.let { LastInterceptImpressionKey(it) }
            }

        if (impressionKey == null) {
            return Invalid("Unsupported condition type")
        }
        // Integer operands are widened to Double so the comparison below uses one numeric type.
        val compareValue =
            when (val operand = condition.operand) {
                is DoubleOperand -> operand.value
                is IntegerOperand -> operand.value.toDouble()
                else -> {
                    return Invalid("Unsupported operand type: ${operand::class.simpleName}. Supported types: INTEGER, DOUBLE")
                }
            }

        // The early pass happens before the clock is read, so the time provider is not called in
        // that case.
        val previousInstant = internalPersistedStorage.getInstant(impressionKey.key) ?: return PassedResult

        val currentDateMs = currentTimeProvider().toEpochMilli().toDouble()
        val previousDateMs = previousInstant.toEpochMilli().toDouble()

        // Example: a clock at 10,000 ms and an impression at 4,000 ms give 6,000.0. With operand
        // 5,000 and GT the condition passes; with operand 7,000 it fails.
        val millisDiff = currentDateMs - previousDateMs

        val passed =
            when (operator) {
                EQ -> millisDiff == compareValue
                NE -> millisDiff != compareValue
                GT -> millisDiff > compareValue
                LT -> millisDiff < compareValue
                GTE -> millisDiff >= compareValue
                LTE -> millisDiff <= compareValue
            }

        return if (passed) {
            PassedResult
        } else {
            Failure("Time between resolver: expected '$compareValue', actual '$millisDiff'")
        }
    }
}
