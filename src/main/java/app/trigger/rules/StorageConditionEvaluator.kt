/*
 * Checks one leaf condition against a value read from persisted storage and turns the comparison
 * into a ResolverResult. resolve picks a branch by operand type, maps the condition's operator to
 * that branch's own operator enum, reads the stored value by the condition's property key,
 * compares, and hands the outcome to buildResult. Operators a type does not support give Invalid,
 * while a missing stored value or a mismatch gives Failure. String, boolean and number values come
 * through executeAndLogErrors with a typed reader; all four time-based kinds read an Instant with
 * getInstant.
 */
package app.trigger.rules

import app.condition.BooleanOperand
import app.condition.DateOperand
import app.condition.DateTimeOperand
import app.condition.DayOfWeekOperand
import app.condition.DoubleOperand
import app.condition.IntegerOperand
import app.condition.LeafCondition
import app.condition.StringOperand
import app.condition.TimeOperand
import app.condition.WeekDay
import app.valuetype.BooleanPropertyReader
import app.valuetype.NumberPropertyReader
import app.valuetype.SharedPreferencesStorage
import app.valuetype.StringPropertyReader
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import operators.EqualityKind
import operators.EqualityMode
import operators.EqualityOp
import operators.OperatorMapper
import operators.RelationalKind
import operators.RelationalMode
import operators.RelationalOp
import operators.RelationalType

/**
 * Holds no state beyond the storage and condition it was built with, so each resolve call reads
 * storage afresh and can give a different result once the stored value changes.
 */
internal class StorageConditionEvaluator(
    private val persistedStorage: SharedPreferencesStorage,
    private val condition: LeafCondition,
) : Resolver {

    override suspend fun resolve(): ResolverResult {
        // Every branch returns and there is no else, so a new operand type needs its own branch
        // here before resolve can return for it.
        when (val operand = condition.operand) {
            is StringOperand -> {
                // Strings support only equality; GT, LT, GTE and LTE return Invalid before storage
                // is read.
                val kind = when (condition.operator) {
                    ComparisonOperator.EQ -> EqualityKind.EQ
                    ComparisonOperator.NE -> EqualityKind.NE
                    else ->
                        return Invalid(
                            message = "Unsupported operator for comparator: " +
                                    "${condition.operator}",
                        )
                }

                // A null from this call ends evaluation with a missing-property Failure, so a
                // stored string is never compared against null.
                val actualValue =
                    persistedStorage.executeAndLogErrors(
                        action = "get",
                        key = condition.property,
                        block = StringPropertyReader(persistedStorage, condition.property),
                    )
                        ?: return Failure(
                            message = "Property '${condition.property}' not found in storage",
                        )

                val expectedValue = operand.value
                // Comparison is exact and case-sensitive, since it uses String equality.
                val matches = when (kind) {
                    EqualityKind.EQ -> actualValue == expectedValue
                    EqualityKind.NE -> actualValue != expectedValue
                }

                // On a mismatch the message quotes both strings exactly as read and as configured.
                return buildResult(
                    matches = matches,
                    actualValue = actualValue,
                    expectedValue = expectedValue,
                )
            }
            is BooleanOperand -> {
                // Booleans, like strings, allow only EQ and NE.
                val equalityOp = when (condition.operator) {
                    ComparisonOperator.EQ -> EqualityOp.EQ
                    ComparisonOperator.NE -> EqualityOp.NE
                    else -> return Invalid(message = "Unsupported operator for comparator: " +
                            "${condition.operator}")
                }

                val actualValue =
                    persistedStorage.executeAndLogErrors(
                        action = "get",
                        key = condition.property,
                        block = BooleanPropertyReader(persistedStorage, condition.property),
                    )
                        ?: return Failure (
                            message = "Property '${condition.property}' not found in storage",
                        )

                // With NE, a stored true against an expected false passes; with EQ the same pair
                // fails and is reported by buildResult.
                val matches = when (equalityOp) {
                    EqualityOp.EQ -> actualValue == operand.value
                    EqualityOp.NE -> actualValue != operand.value
                }

                return buildResult(
                    matches = matches,
                    actualValue = actualValue,
                    expectedValue = operand.value,
                )
            }
            is DoubleOperand ->
                return evaluateDouble(expectedValue = operand.value)
            is IntegerOperand ->
                return evaluateDouble(expectedValue = operand.value.toDouble())
            is DateTimeOperand -> {
                // Step 1: map the ComparisonOperator -> domain operator for datetime
                val kind = when (condition.operator) {
                    // Unlike the string and boolean branches, this when has no else, so it must
                    // list every ComparisonOperator and no datetime operator is rejected as
                    // Invalid.
                    ComparisonOperator.EQ -> RelationalKind.EQ
                    ComparisonOperator.NE -> RelationalKind.NE
                    ComparisonOperator.GT -> RelationalKind.GT
                    ComparisonOperator.LT -> RelationalKind.LT
                    ComparisonOperator.GTE -> RelationalKind.GTE
                    ComparisonOperator.LTE -> RelationalKind.LTE
                }

                // Step 2: fetch value
                val actualValueInstant = persistedStorage.getInstant(key = condition.property)
                    ?: return Failure(
                        message = "Property '${condition.property}' not found in storage",
                    )

                // Step 3: compare instants (ISO)
                val expectedValueInstant = operand.value

                // Truncate both to minutes, ignore seconds & nanos
                val actualMinutes = actualValueInstant.truncatedTo(ChronoUnit.MINUTES)
                // Both sides lose seconds and nanoseconds, so a stored 10:15:42Z against an
                // expected 10:15:05Z compares as 10:15 to 10:15: EQ passes, GT and LT fail.
                val expectedMinutes = expectedValueInstant.truncatedTo(ChronoUnit.MINUTES)

                val matches = when (kind) {
                    RelationalKind.EQ -> actualMinutes == expectedMinutes
                    RelationalKind.NE -> actualMinutes != expectedMinutes
                    RelationalKind.GT -> actualMinutes > expectedMinutes
                    RelationalKind.LT -> actualMinutes < expectedMinutes
                    RelationalKind.GTE -> actualMinutes >= expectedMinutes
                    RelationalKind.LTE -> actualMinutes <= expectedMinutes
                }

                // The untruncated instants go into the message, so a failing NE may show two
                // values that differ only in seconds.
                return buildResult(
                    matches = matches,
                    actualValue = actualValueInstant,
                    expectedValue = expectedValueInstant,
                )
            }
            is DateOperand -> {
                // Step 1: Map the comparison operator -> domain operator for dates
                val op = when (condition.operator) {
                    // All six operators are allowed for dates, as for datetimes.
                    ComparisonOperator.EQ -> RelationalOp.EQ
                    ComparisonOperator.NE -> RelationalOp.NE
                    ComparisonOperator.GT -> RelationalOp.GT
                    ComparisonOperator.LT -> RelationalOp.LT
                    ComparisonOperator.GTE -> RelationalOp.GTE
                    ComparisonOperator.LTE -> RelationalOp.LTE
                }

                // Step 2: Fetch the persisted instant (ISO)
                val actualInstant = persistedStorage.getInstant(key = condition.property)
                    ?: return Failure(
                        message = "Property '${condition.property}' not found in storage")

                // Step 3: Convert to the offset in the operand, then take the date
                val actualDate = actualInstant
                    .atOffset(operand.offset)
                    .toLocalDate()
                // Only the stored side is shifted into operand.offset; the expected LocalDate is
                // used as given. A stored 23:30Z read at offset +02:00 becomes 01:30 on the
                // following day, so the date compared is one later than the UTC date.
                val expectedDate = operand.date

                // Step 4: compare dates
                val matches = when (op) {
                    // LocalDate ordering is chronological, so GT means the stored date falls
                    // strictly after the expected one.
                    RelationalOp.EQ  -> actualDate == expectedDate
                    RelationalOp.NE  -> actualDate != expectedDate
                    RelationalOp.GT  -> actualDate > expectedDate
                    RelationalOp.LT  -> actualDate < expectedDate
                    RelationalOp.GTE -> actualDate >= expectedDate
                    RelationalOp.LTE -> actualDate <= expectedDate
                }

                // Step 5: build a result
                return buildResult(
                    matches = matches,
                    actualValue = actualInstant
                        .atOffset(operand.offset).toLocalDate(),
                    expectedValue = operand.date)
            }
            is TimeOperand -> {
                // Map the comparison operator → domain operator for times
                val op = when (condition.operator) {
                    // Times also accept all six operators.
                    ComparisonOperator.EQ -> RelationalMode.EQ
                    ComparisonOperator.NE -> RelationalMode.NE
                    ComparisonOperator.GT -> RelationalMode.GT
                    ComparisonOperator.LT -> RelationalMode.LT
                    ComparisonOperator.GTE -> RelationalMode.GTE
                    ComparisonOperator.LTE -> RelationalMode.LTE
                }

                // Fetch the persisted Instant
                val actualInstant: Instant = persistedStorage.getInstant(key = condition.property)
                    ?: return Failure(message = "Property '${condition.property}' not found in " +
                            "storage",
                    )

                // Project Instant into the operand’s fixed offset and take LocalTime
                val actualTime: LocalTime = actualInstant
                    .atOffset(operand.offset)
                    .toLocalTime()

                // Compare times with minute granularity (ignore seconds/nanos)
                val matches: Boolean = when (op) {
                    // Only the time of day is compared, with no date, so ordering wraps at
                    // midnight: a stored 23:30Z at offset +01:00 becomes 00:30, which is LT an
                    // expected 01:00 even though the UTC time is later. Truncation makes 09:00:59
                    // EQ 09:00:00.
                    RelationalMode.EQ  -> actualTime.truncatedTo(ChronoUnit.MINUTES) ==
                                            operand.time.truncatedTo(ChronoUnit.MINUTES)
                    RelationalMode.NE  -> actualTime.truncatedTo(ChronoUnit.MINUTES) !=
                                            operand.time.truncatedTo(ChronoUnit.MINUTES)
                    RelationalMode.GT  -> actualTime.truncatedTo(ChronoUnit.MINUTES) >
                                            operand.time.truncatedTo(ChronoUnit.MINUTES)
                    RelationalMode.LT  -> actualTime.truncatedTo(ChronoUnit.MINUTES) <
                                            operand.time.truncatedTo(ChronoUnit.MINUTES)
                    RelationalMode.GTE -> actualTime.truncatedTo(ChronoUnit.MINUTES) >=
                                            operand.time.truncatedTo(ChronoUnit.MINUTES)
                    RelationalMode.LTE -> actualTime.truncatedTo(ChronoUnit.MINUTES) <=
                                            operand.time.truncatedTo(ChronoUnit.MINUTES)
                }

                // The reported actual time is recomputed without truncation, so it may carry
                // seconds that played no part in the comparison.
                return buildResult(
                    matches = matches,
                    actualValue = actualInstant
                        .atOffset(operand.offset).toLocalTime(),
                    expectedValue = operand.time
                )
            }
            is DayOfWeekOperand -> {
                // Map the comparison operator -> domain operator for days of the week
                val op = when (condition.operator) {
                    // Days of the week support only EQ and NE; the other operators return Invalid
                    // before storage is read.
                    ComparisonOperator.EQ -> EqualityMode.EQ
                    ComparisonOperator.NE -> EqualityMode.NE
                    else -> return Invalid(message = "Unsupported operator for comparator: " +
                            "${condition.operator}")
                }

                // Fetch the persisted Instant
                val actualInstant: Instant = persistedStorage.getInstant(key = condition.property)
                    ?: return Failure(message = "Property '${condition.property}' not found in " +
                            "storage",
                    )

                // Project Instant into the operand’s fixed offset and take the DayOfWeek
                val zdt = actualInstant.atOffset(operand.offset)
                // Translates the java.time DayOfWeek into the operand's WeekDay type so the two
                // can be compared with ==; the day is taken after shifting to operand.offset, so a
                // stored Sunday 23:30Z read at +02:00 counts as MONDAY.
                val actualDow: WeekDay = when (zdt.dayOfWeek) {
                    DayOfWeek.SUNDAY    -> WeekDay.SUNDAY
                    DayOfWeek.MONDAY    -> WeekDay.MONDAY
                    DayOfWeek.TUESDAY   -> WeekDay.TUESDAY
                    DayOfWeek.WEDNESDAY -> WeekDay.WEDNESDAY
                    DayOfWeek.THURSDAY  -> WeekDay.THURSDAY
                    DayOfWeek.FRIDAY    -> WeekDay.FRIDAY
                    DayOfWeek.SATURDAY  -> WeekDay.SATURDAY
                }

                // Compare equality
                val matches = when (op) {
                    // NE passes for any of the six other days.
                    EqualityMode.EQ -> actualDow == operand.dayOfWeek
                    EqualityMode.NE -> actualDow != operand.dayOfWeek
                }

                return buildResult(
                    matches = matches,
                    actualValue = actualDow,
                    expectedValue = operand.dayOfWeek)
            }
        }
    }

    /**
     * Returns PassedResult with no message when matches is true; otherwise builds a Failure naming
     * the property and both values through string templates, so a null value appears as the text
     * null.
     */
    private fun buildResult(matches: Boolean, actualValue: Any?, expectedValue: Any?):
            ResolverResult {
        if (matches) return PassedResult
        val message = "Property '${condition.property}' value '$actualValue' does not match " +
                "expected '$expectedValue'"
        return Failure(message = message)
    }

    /**
     * Shared by the double and integer operands, which arrive here already as a Double, so an
     * integer 5 is compared as 5.0. The operator comes from OperatorMapper rather than a local
     * when, and this method never returns Invalid.
     */
    private fun evaluateDouble(expectedValue: Double): ResolverResult {
        val operator = OperatorMapper.toOperator(comparisonOperator = condition.operator)

        // As in the string and boolean branches, a null read becomes a missing-property Failure
        // before any comparison.
        val actualValue = persistedStorage.executeAndLogErrors(
            action = "get",
            key = condition.property,
            block = NumberPropertyReader(persistedStorage, condition.property),
            )
            ?: return Failure(
                message = "Property '${condition.property}' not found in storage",
            )

        val matches = when (operator) {
            // EQ and NE test exact equality of the two doubles, so values that differ only by
            // rounding do not match.
            RelationalType.EQ -> actualValue == expectedValue
            RelationalType.NE -> actualValue != expectedValue
            RelationalType.GT -> actualValue > expectedValue
            RelationalType.LT -> actualValue < expectedValue
            RelationalType.GTE -> actualValue >= expectedValue
            RelationalType.LTE -> actualValue <= expectedValue
        }

        return buildResult(
            matches = matches,
            actualValue = actualValue,
            expectedValue = expectedValue,
        )
    }
}
