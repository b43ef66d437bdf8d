/*
 * Decides whether an instant's calendar date stands in a given relation to an expected date.
 */
package operators

import app.condition.DateOperand
import java.time.Instant

internal object DateComparison {
    fun matches(
        expected: DateOperand,
        actual: Instant,
        operator: RelationalOp
    ): Boolean {
        // The date is read at the operand's offset, so 23:30 UTC read at +01:00 falls on the
        // following day.
        val actualDate = actual.atOffset(expected.offset).toLocalDate()
        val expectedDate = expected.date

        return when (operator) {
            RelationalOp.EQ -> actualDate == expectedDate
            RelationalOp.NE -> actualDate != expectedDate
            RelationalOp.GT -> actualDate > expectedDate
            RelationalOp.LT -> actualDate < expectedDate
            RelationalOp.GTE -> actualDate >= expectedDate
            RelationalOp.LTE -> actualDate <= expectedDate
        }
    }
}
