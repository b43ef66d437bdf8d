/*
 * Holds a time operand as unparsed text, tagged OperandType.TIME_LOCAL.
 */
package operand

import com.pririmex.expsdk.core.internal.api.ApiOperand

internal data class TimeLocalValue(val value: String): ApiOperand() {
    override val type: OperandType = OperandType.TIME_LOCAL
}
