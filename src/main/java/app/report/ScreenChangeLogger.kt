/*
 * Formats each screen change event as one navigation log line, then forwards the same event to the
 * next callback. Because it is a function object, the reporters can log and dispatch through a
 * single call.
 */
package app.report

import app.detectors.DetectionEventCallback
import app.event.ScreenChangeEvent
import app.event.ScreenNameSuffixMapper
import app.event.TriggerMode
import app.event.VisibilityChange
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog

/**
 * Logs each screen change, then passes it on to [next].
 */
internal class ScreenChangeLogger(
    private val next: DetectionEventCallback
) : (ScreenChangeEvent) -> Unit {

    override fun invoke(screenChangeEvent: ScreenChangeEvent) {
        val eventType = when (screenChangeEvent.changeType) {
            VisibilityChange.APPEAR    -> "appeared"
            VisibilityChange.DISAPPEAR -> "disappeared"
        }

        val triggerType = when (screenChangeEvent.detectionType) {
            TriggerMode.AUTO   -> "auto capture"
            TriggerMode.MANUAL -> "manual report"
        }

        val hierarchyDescription = screenChangeEvent.screenHierarchy
            .joinToString(separator = " / ", transform = ScreenNameSuffixMapper.instance)

        // Padding after the colon is 3 spaces, plus 3 for appear and 1 for manual: appear auto
        // gives 6 spaces and disappear manual gives 4.
        val indentLevel = 3 + when (screenChangeEvent.changeType) {
            VisibilityChange.APPEAR    -> 3
            VisibilityChange.DISAPPEAR -> 0
        } + when (screenChangeEvent.detectionType) {
            TriggerMode.MANUAL -> 1
            else -> 0
        }

        PririmexLog.log(
            logTag = LogTag.NAVIGATION,
            message = "Screen $eventType ($triggerType):${" ".repeat(indentLevel)}$hierarchyDescription",
            additionalInfo = emptyMap()
        )
        // Forwarded only after the log call, and nothing here catches what next throws.
        next.invoke(screenChangeEvent)
    }
}
