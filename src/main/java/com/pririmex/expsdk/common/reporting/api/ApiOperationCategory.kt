/*
 * Names API operation stages; Gson writes each one as its lowercase SerializedName, for example
 * SUBMIT as submit.
 */
package com.pririmex.expsdk.common.reporting.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class ApiOperationCategory {
    @SerializedName("initiate")
    INITIATE,

    @SerializedName("display")
    DISPLAY,

    @SerializedName("engage")
    ENGAGE,

    @SerializedName("submit")
    SUBMIT,

    @SerializedName("dismiss")
    DISMISS,
}
