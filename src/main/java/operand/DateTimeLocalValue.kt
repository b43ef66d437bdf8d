/*
 * Holds a date-time operand as unparsed text, tagged OperandType.DATETIME_LOCAL.
 */
package operand

import com.pririmex.expsdk.core.internal.api.ApiOperand

internal data class DateTimeLocalValue(val value: String): ApiOperand() {
    override val type: OperandType = OperandType.DATETIME_LOCAL
}
