package com.pririmex.expsdk.core.internal.api

import androidx.annotation.Keep
import operand.OperandType

@Keep
sealed class ApiOperand {
    abstract val type: OperandType
}
