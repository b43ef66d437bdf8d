/*
 * Window modes, each carrying its wire name as valueName.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class SrWindowMode(val valueName: String) {
    /**
     * Gson maps these quoted names, not the constant names.
     */
    @SerializedName("Regular") REGULAR("Regular"),
    @SerializedName("Multi-Window") MULTI_WINDOW("Multi-Window"),
}
