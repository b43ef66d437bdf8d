/*
 * Describes one choice: its label, style, next step id, and flags for posting a response and being
 * active.
 */
package com.pririmex.expsdk.voc.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiChoice(
    val choiceId: String,
    val displayLabel: String,
    val choiceStyle: String,
    val postResponse: Boolean,
    val nextStepId: String,
    val isChoiceActive: Boolean
)
