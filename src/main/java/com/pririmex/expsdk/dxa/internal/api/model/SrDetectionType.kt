/*
 * Lists the two detection kinds, each carrying a matching string value.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal enum class SrDetectionType(val value: String) {
    @SerializedName("auto")
    AUTO("auto"),

    @SerializedName("manual")
    MANUAL("manual")
}
