/*
 * Details of a captured signal: its id, its target, and an optional error that is null by default.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class SrSignalCapturedEventDetails(
    val signalId: String,
    val target: SrEventTarget,
    val error: SrErrorMessage? = null
) : SrEventDetails
