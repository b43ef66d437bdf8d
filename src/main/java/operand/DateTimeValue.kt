/*
 * Holds a date-time operand as unparsed text, tagged OperandType.DATETIME.
 */
package operand

import com.pririmex.expsdk.core.internal.api.ApiOperand

internal data class DateTimeValue(val value: String): ApiOperand() {
    override val type: OperandType = OperandType.DATETIME
}
