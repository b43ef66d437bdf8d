/*
 * Holds one survey question as an immutable value: its ids, text, format and style strings,
 * appearance and choices.
 */
package com.pririmex.expsdk.voc.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiQuestion(
    val surveyQuestionId: String,
    val currentStepId: String,
    val questionText: String,
    val questionFormat: String,
    val questionStyle: String,
    val questionAppearance: ApiQuestionAppearance,
    val questionChoices: List<ApiChoice>
)
