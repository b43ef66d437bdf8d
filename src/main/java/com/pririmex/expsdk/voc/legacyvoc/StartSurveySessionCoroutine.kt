/*
 * Sends a start-session request for a survey through the holder's service, expecting a
 * HeadlessStartResponse, and hands any non-null result to the optional callback.
 */
package com.pririmex.expsdk.voc.legacyvoc

import api.ApiResponse
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import java.io.IOException

suspend fun ServiceHolder.startSurveySession(
    surveyId: String,
    parameters: HashMap<String, String>?,
    jsonPostBody: JsonObject,
    callback: ((ApiResponse<*>) -> Unit)?
) {
    try {
        // If the service or the result is null, the callback is skipped and no error is raised.
        val result = service?.request(
            HeadlessStartResponse::class.java,
            surveyId,
            parameters,
            jsonPostBody
        )

        result?.let {
            callback?.invoke(it)
        }
    } catch (e: IOException) {
        PririmexLog.logError(
            LogTag.VOC,
            "Error sending startSurveySession request.",
            e
        )
    } catch (e: JsonSyntaxException) {
        PririmexLog.logError(
            LogTag.VOC,
            "Error sending startSurveySession request.",
            e
        )
    }
}
