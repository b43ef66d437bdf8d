/*
 * Pairs a property name with an operator and an abstract operand, whose concrete subclass supplies
 * its OperandType.
 */
package com.pririmex.expsdk.core.internal.api.model

import androidx.annotation.Keep
import com.pririmex.expsdk.core.internal.api.ApiOperand
import com.pririmex.expsdk.core.internal.api.ApiOperator

@Keep
data class ApiCondition(
    val property: String,
    val operator: ApiOperator,
    val operand: ApiOperand
)
