package com.pririmex.expsdk.voc.legacyvoc.service

import api.ApiClient
import api.ApiResponse
import com.google.gson.JsonObject

/**
 * Survey sessions of the survey form: a body without a session id starts a session,
 * one with a session id records answers in that session.
 */
internal class SurveyService(private val apiClient: ApiClient) {

    suspend fun <T> request(
        type: Class<T>,
        surveyId: String,
        params: Map<String, String>?,
        jsonPostBody: JsonObject
    ): ApiResponse<T> {
        return apiClient.request(type, params, "$SURVEY_HOST/jfe/session/$surveyId", jsonPostBody)
    }

    companion object {
        const val SURVEY_HOST = "https://survey.pririmex.com"
    }
}
