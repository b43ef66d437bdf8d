/*
 * Called as a function, puts each reporting event on EventReporter's queue.
 */
package app.reporting

import app.feedback.event.ReportingEvent
import app.hash.EventReporter

class ReportFunction : Function1<ReportingEvent, kotlin.Unit> {

    override fun invoke(event: ReportingEvent) {
        EventReporter.enqueue(event)
    }
}
