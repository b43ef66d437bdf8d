/*
 * Lists the metadata keys; each constant's valueName equals its Gson serialized name, so both give
 * the same text.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal enum class SrMetadataType(val valueName: String) {
    /**
     * Gson matches JSON to a constant only by these names; an unknown string deserializes to null.
     */
    @SerializedName("SdkVersion")
    SDK_VERSION("SdkVersion"),

    @SerializedName("AppVersion")
    APP_VERSION("AppVersion"),

    @SerializedName("DeviceId")
    DEVICE_ID("DeviceId"),

    @SerializedName("DeviceModel")
    DEVICE_MODEL("DeviceModel"),

    @SerializedName("Platform")
    PLATFORM("Platform"),

    @SerializedName("OperatingSystem")
    OPERATING_SYSTEM("OperatingSystem")
}
