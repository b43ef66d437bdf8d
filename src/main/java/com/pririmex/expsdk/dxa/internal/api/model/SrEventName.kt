/*
 * Lists the event names, each with a valueName that is identical to its Gson serialized name, so
 * both give the same text.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal enum class SrEventName(val valueName: String) {
    /**
     * Gson reads and writes exactly these strings rather than the Kotlin constant names, so
     * renaming one changes the JSON.
     */
    @SerializedName("ChunkEndMarker")
    CHUNK_END_MARKER("ChunkEndMarker"),

    @SerializedName("SessionStartMarker")
    SESSION_START_MARKER("SessionStartMarker"),

    @SerializedName("SignalCaptured")
    SIGNAL_CAPTURED("SignalCaptured"),

    @SerializedName("WindowDimensions")
    WINDOW_DIMENSIONS("WindowDimensions"),

    @SerializedName("UserInteraction")
    USER_INTERACTION("UserInteraction"),

    @SerializedName("ScreenChange")
    SCREEN_CHANGE("ScreenChange"),

    @SerializedName("MetadataCaptured")
    METADATA_CAPTURED("MetadataCaptured");

}
