/*
 * Holds the sr configuration values; only srEnabled may be null.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class.
 */
@Keep
data class SrConfigurationResponse(
    val srEnabled: SREnablement?,
    val dataCenter: String,
    val samplingRate: Double,
    val customSignal: List<Map<String, String>>
)
