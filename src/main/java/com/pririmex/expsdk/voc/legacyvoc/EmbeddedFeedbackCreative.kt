/*
 * Shows a feedback creative over an activity. After the given delay, it builds a LegacyVocView on
 * the UI thread and suspends until the view's close callback resumes it.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.app.Activity
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * An embedded feedback creative: shows its definition over the given activity and returns once the
 * feedback is closed.
 */
class EmbeddedFeedbackCreative {
    @JvmField var CreativeDefinition: EmbeddedFeedbackCreativeDefinition? = null

    suspend fun display(
        activity: Activity,
        url: String,
        interceptId: String,
        actionId: String,
        creativeId: String,
        delayMs: Int,
        surveyId: String,
        sessionId: String?,
        embeddedData: Map<String, String>,
        closeOnClick: Boolean,
        showLoadingSpinner: Boolean
    ) {
        // This is checked before the delay, so a definition without options fails at once instead
        // of after waiting.
        val options = requireNotNull(CreativeDefinition?.Options) { "Creative definition without options" }
        delay(delayMs.toLong())
        PririmexLog.log(LogTag.VOC, "Showing embedded feedback", mapOf("url" to url, "actionId" to actionId))
        // Cancelling the caller ends the wait but does not dismiss a view already shown; the
        // isActive checks stop a late close, or an error, from resuming a finished continuation.
        suspendCancellableCoroutine<Unit> { continuation ->
            activity.runOnUiThread {
                try {
                    LegacyVocView(
                        activity, options, interceptId, actionId, creativeId, surveyId, sessionId,
                        embeddedData, closeOnClick, showLoadingSpinner
                    ) { if (continuation.isActive) continuation.resume(Unit) }.show()
                } catch (e: Exception) {
                    // An error while building or showing the view is rethrown from display to its
                    // caller.
                    if (continuation.isActive) continuation.resumeWithException(e)
                }
            }
        }
    }
}
