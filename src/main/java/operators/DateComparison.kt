package operators

import app.condition.DateOperand
import java.time.Instant

internal object DateComparison {
    fun matches(
        expected: DateOperand,
        actual: Instant,
        operator: RelationalOp
    ): Boolean {
        val actualDate = actual.atOffset(expected.offset).toLocalDate()
        val expectedDate = expected.date

        return when (operator) {
            RelationalOp.EQUALS -> actualDate == expectedDate
            RelationalOp.NOT_EQUALS -> actualDate != expectedDate
            RelationalOp.GREATER_THAN -> actualDate > expectedDate
            RelationalOp.LESS_THAN -> actualDate < expectedDate
            RelationalOp.GREATER_THAN_OR_EQUAL -> actualDate >= expectedDate
            RelationalOp.LESS_THAN_OR_EQUAL -> actualDate <= expectedDate
        }
    }
}
