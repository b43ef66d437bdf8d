/*
 * Closes the feedback sheet on click. It notifies the LegacyVocView only when closeOnClick is set,
 * cancels the dialog if one was given, and finishes the host activity. It enqueues a DISMISS
 * reporting event only when the dialog is the view's own sheet dialog.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.view.View
import app.feedback.event.CustomerDefinedTarget
import app.feedback.event.NativeAppFeedbackTarget
import app.feedback.event.ReportingEvent
import app.feedback.event.ReportingOperation
import app.hash.EventReporter
import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetDismissClickListener(
    val legacyVoc: LegacyVocView,
    val dialog: BottomSheetDialog?,
    val closeOnClick: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (closeOnClick) {
            legacyVoc.notifyDismissed()
        }

        dialog?.cancel()
        legacyVoc.activity.finish()

        // This compares references, not content, so a listener built for any other dialog instance
        // finishes the activity without reporting.
        if (dialog === legacyVoc.sheetDialog) {
            val reportingEvent = ReportingEvent(
                ReportingOperation.DISMISS,
                listOf(
                    CustomerDefinedTarget(legacyVoc.customerDefinedId),
                    NativeAppFeedbackTarget(legacyVoc.nativeAppFeedbackId)
                ),
                0
            )
            EventReporter.enqueue(reportingEvent)
        }
    }
}
