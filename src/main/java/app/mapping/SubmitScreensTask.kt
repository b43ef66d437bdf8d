/*
 * Turns a list of screens and a visibility change into one screen change event marked as manually
 * triggered, then hands it to the shared event publisher.
 */
package app.mapping

import app.event.ScreenChangeEvent
import app.event.ScreenHierarchyElement
import app.event.TriggerMode
import app.event.VisibilityChange
import app.publish.EventPublisher
import com.pririmex.expsdk.core.PririmexScreen

/** Publishes a manually triggered screen change event. */
internal class SubmitScreensTask(
    private val owner: DetectionOrchestrator,
    private val screens: List<PririmexScreen>,
    private val changeType: VisibilityChange
) {
    suspend fun submit() {
        // The hierarchy keeps the order of screens as given, and an empty list gives an empty
        // hierarchy; the timestamp is read on each call, so repeated submits produce distinct
        // events.
        val event = ScreenChangeEvent(
            screenHierarchy = screens.map { screen ->
                ScreenHierarchyElement(screen.screenName, screen.screenType)
            },
            changeType = changeType,
            detectionType = TriggerMode.MANUAL,
            timestamp = System.currentTimeMillis()
        )
        EventPublisher.publish(event)
    }
}
