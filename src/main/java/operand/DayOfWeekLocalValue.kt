/*
 * Holds a day-of-week operand as unparsed text, tagged OperandType.DAY_OF_WEEK_LOCAL.
 */
package operand

import com.pririmex.expsdk.core.internal.api.ApiOperand

internal data class DayOfWeekLocalValue(val value: String): ApiOperand() {
    override val type: OperandType = OperandType.DAY_OF_WEEK_LOCAL
}
