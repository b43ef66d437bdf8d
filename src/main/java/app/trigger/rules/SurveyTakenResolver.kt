/*
 * Decides a survey-taken condition by comparing the date stored under a survey-taken key in
 * internal storage with a date operand. The condition's property picks the key, and also whether
 * the comparison must hold (ANY) or must not hold (NONE). Checks run in order: operand type,
 * operator, then property format; the first that fails returns Invalid. A missing stored date
 * fails ANY and passes NONE without any comparison.
 */
package app.trigger.rules

import app.condition.DateOperand
import app.condition.LeafCondition
import app.valuetype.LastSurveyTakenKey
import app.valuetype.SharedPreferencesStorage
import operators.RelationalOp.EQ
import operators.RelationalOp.GT
import operators.RelationalOp.GTE
import operators.RelationalOp.LT
import operators.RelationalOp.LTE
import operators.RelationalOp.NE
import operators.DateComparison

internal class SurveyTakenResolver(
    private val internalStorage: SharedPreferencesStorage,
    private val condition: LeafCondition,
) : Resolver {
    private companion object {
        /**
         * Only these two operators are accepted, even though every operator is mapped below.
         */
        val supportedOperators = setOf(ComparisonOperator.LT, ComparisonOperator.GTE)
    }

    override suspend fun resolve(): ResolverResult {
        val expectedValue =
            when (val operand = condition.operand) {
                is DateOperand -> operand
                else -> return Invalid("Unsupported operand type: ${operand::class.simpleName}.")
            }
        // This mapping runs before the supported-operator check, so it must cover every
        // ComparisonOperator for the when expression to compile.
        val operator =
            when (condition.operator) {
                ComparisonOperator.EQ -> EQ
                ComparisonOperator.NE -> NE
                ComparisonOperator.GT -> GT
                ComparisonOperator.LT -> LT
                ComparisonOperator.GTE -> GTE
                ComparisonOperator.LTE -> LTE
            }

        if (condition.operator !in supportedOperators) {
            return Invalid("Unsupported operator: ${condition.operator}. Supported operators: $supportedOperators")
        }

        // Example: "abc:SURVEYTAKEN:none" splits into three parts, the middle one matches ignoring
        // case, and "none" upper-cases to NONE, giving key "abc" and state NONE. "abc:surveyTaken"
        // or ":surveyTaken:ANY" yields null instead.
        val parts = condition.property.split(":")
        val keyAndState =
            when (parts.size == 3 && parts[1].equals("SurveyTaken", ignoreCase = true) && parts[0].isNotEmpty()) {
                true ->
                    when (parts[2].uppercase()) {
                        "ANY" -> LastSurveyTakenKey(parts[0]) to SurveyTakenState.ANY
                        "NONE" -> LastSurveyTakenKey(parts[0]) to SurveyTakenState.NONE
                        else -> null
                    }

                false -> null
            }

        val (surveyTakenKey, desiredState) =
            keyAndState
                ?: return Invalid("Invalid property format: '${condition.property}'. Expected '<actionId>:surveyTaken:<ANY|NONE>'")

        val storedDate = internalStorage.getInstant(surveyTakenKey.key)

        if (storedDate == null) {
            return when (desiredState) {
                SurveyTakenState.ANY -> Failure("Survey has not been taken (no stored date)")
                SurveyTakenState.NONE -> PassedResult
            }
        }

        val passed = DateComparison.matches(expectedValue, storedDate, operator)
        return when (desiredState) {
            SurveyTakenState.ANY ->
                if (passed) {
                    PassedResult
                } else {
                    Failure(
                        "Survey taken date '$storedDate' does not match ${condition.operator} '$expectedValue'",
                    )
                }

            // NONE inverts the comparison: a stored date that matches fails, and one that does not
            // match passes.
            SurveyTakenState.NONE ->
                if (passed) {
                    Failure(
                        "Survey taken date '$storedDate' unexpectedly matches ${condition.operator} '$expectedValue'",
                    )
                } else {
                    PassedResult
                }
        }
    }
}
