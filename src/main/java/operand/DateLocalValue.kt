/*
 * Holds a date operand as unparsed text, tagged OperandType.DATE_LOCAL.
 */
package operand

import com.pririmex.expsdk.core.internal.api.ApiOperand

internal data class DateLocalValue(val value: String): ApiOperand() {
    override val type: OperandType = OperandType.DATE_LOCAL
}
