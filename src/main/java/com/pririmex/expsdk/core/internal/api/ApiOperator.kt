/*
 * Lists six operators, EQ through LTE; Gson maps each one to and from the JSON string equal to its
 * name.
 */
package com.pririmex.expsdk.core.internal.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class ApiOperator {
    @SerializedName("EQ")
    EQ,

    @SerializedName("NE")
    NE,

    @SerializedName("GT")
    GT,

    @SerializedName("GTE")
    GTE,

    @SerializedName("LT")
    LT,

    @SerializedName("LTE")
    LTE
}
