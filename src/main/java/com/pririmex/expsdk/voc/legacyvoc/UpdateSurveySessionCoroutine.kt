/*
 * Sends a survey response through the holder's service and reports the outcome. A successful
 * response is logged with the intercept and action ids, then enqueued as a SUBMIT reporting event,
 * and an unsuccessful one logs its error body. Only IOException and JsonSyntaxException are caught
 * and logged; any other exception reaches the caller.
 */
package com.pririmex.expsdk.voc.legacyvoc

import app.feedback.event.CustomerDefinedTarget
import app.feedback.event.NativeAppFeedbackTarget
import app.feedback.event.ReportingEvent
import app.feedback.event.ReportingOperation
import app.hash.EventReporter
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import java.io.IOException

suspend fun ServiceHolder.updateSurveySession(
    surveyId: String,
    jsonPostBody: JsonObject,
    interceptId: String,
    actionId: String,
) {
    val errorMessageLog = "Error recording survey response: "

    try {
        // When service is null, result is null and the let block is skipped, so nothing is logged
        // or reported.
        val result = service?.request(JsonObject::class.java, surveyId, null, jsonPostBody)
        result?.let {
            if (it.isSuccessful) {
                PririmexLog.log(
                    LogTag.VOC,
                    "Survey response sent and submitted",
                    mapOf(Pair("interceptId", interceptId), Pair("actionId", actionId))
                )
                val reportingEvent = ReportingEvent(
                    ReportingOperation.SUBMIT,
                    listOf(
                        CustomerDefinedTarget(interceptId),
                        NativeAppFeedbackTarget(actionId)
                    ),
                    0
                )
                EventReporter.enqueue(reportingEvent)
            } else {
                // The logged text is the shared prefix followed directly by the response's
                // errorBody.
                PririmexLog.logError(LogTag.VOC, "$errorMessageLog${it.errorBody}")
            }
        }
    } catch (e: IOException) {
        PririmexLog.logError(
            LogTag.VOC,
            "Error sending updateSurveySession request.",
            e
        )
    } catch (e: JsonSyntaxException) {
        PririmexLog.logError(
            LogTag.VOC,
            "Error sending updateSurveySession request.",
            e
        )
    }
}
