/*
 * Holds a day-of-week operand as unparsed text, tagged OperandType.DAY_OF_WEEK.
 */
package operand

import com.pririmex.expsdk.core.internal.api.ApiOperand

internal data class DayOfWeekValue(val value: String): ApiOperand() {
    override val type: OperandType = OperandType.DAY_OF_WEEK
}
