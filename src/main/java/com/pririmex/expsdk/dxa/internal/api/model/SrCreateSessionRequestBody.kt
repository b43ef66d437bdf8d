/*
 * Holds a session-creation request: brand and project identifiers, metadata strings and a
 * test-session flag; @Keep stops the shrinker from removing or renaming it.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class SrCreateSessionRequestBody(
    val brandId: String,
    val brandDc: String,
    val projectId: String,
    val metadata: List<String>,
    val isTestSession: Boolean
)
