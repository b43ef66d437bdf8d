/*
 * SR change types, which Gson reads and writes as the lowercase strings appear and disappear.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class SrChangeType(val value: String) {
    @SerializedName("appear")
    APPEAR("appear"),

    @SerializedName("disappear")
    DISAPPEAR("disappear")
}
