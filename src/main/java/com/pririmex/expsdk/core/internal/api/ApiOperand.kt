/*
 * Abstract base for operands; each subclass must report its OperandType through type.
 */
package com.pririmex.expsdk.core.internal.api

import androidx.annotation.Keep
import operand.OperandType

@Keep
abstract class ApiOperand {
    abstract val type: OperandType
}
