/*
 * Response statuses; with no @SerializedName, Gson matches them by constant name, which equals
 * each status string.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal enum class SrResponseStatus(val status: String) {
    SUCCESS("SUCCESS"),
    THROTTLED("THROTTLED"),
    ERROR("ERROR")
}
