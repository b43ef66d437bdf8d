/*
 * Groups a survey's questions, submit-button appearance and string-keyed localizations with the
 * survey and version identifiers.
 */
package com.pririmex.expsdk.voc.internal.api.model

import androidx.annotation.Keep

@Keep
internal data class ApiActionOptions(
    val submitButtonAppearance: ApiSubmitButtonAppearance,
    val questions: List<ApiQuestion>,
    val surveyVersionId: String,
    val localizations: Map<String, ApiLocalization>,
    val surveyId: String
)
