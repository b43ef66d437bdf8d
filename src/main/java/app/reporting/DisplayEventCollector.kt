/*
 * Turns screen appearance events into display reporting events: each screen in the event's
 * hierarchy becomes one target, the event's timestamp is kept, and the result is queued for
 * reporting.
 */
package app.reporting

import app.event.ScreenChangeEvent
import app.event.VisibilityChange
import app.feedback.event.ReportingEvent
import app.feedback.event.ScreenTarget
import app.feedback.event.ReportingOperation
import app.hash.EventReporter
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlinx.coroutines.flow.FlowCollector

internal class DisplayEventCollector(private val reporter: ScreenChangeReporter) : FlowCollector<ScreenChangeEvent> {

    override suspend fun emit(value: ScreenChangeEvent) {
        // Other change types fall through with nothing reported or logged.
        if (value.changeType == VisibilityChange.APPEAR) {
            if (value.screenHierarchy.isNotEmpty()) {
                // Targets follow the hierarchy's order, one per screen name.
                val event = ReportingEvent(
                    ReportingOperation.DISPLAY,
                    value.screenHierarchy.map { ScreenTarget(it.screenName) },
                    value.timestamp
                )
                EventReporter.enqueue(event)
            } else {
                PririmexLog.logError(LogTag.REPORTING, "Cannot report empty screen hierarchy")
            }
        }
    }
}
