/*
 * Holds a date operand as unparsed text, tagged OperandType.DATE.
 */
package operand

import com.pririmex.expsdk.core.internal.api.ApiOperand

internal data class DateValue(val value: String): ApiOperand() {
    override val type: OperandType = OperandType.DATE
}
