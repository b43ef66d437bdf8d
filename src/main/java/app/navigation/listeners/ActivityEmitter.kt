/*
 * Turns each current-activity emission into screen events: a disappear event for the activity
 * recorded on the reporter, then an appear event for the new value, each stamped with the current
 * time.
 */
package app.navigation.listeners

import android.app.Activity
import app.event.ScreenChangeEvent
import app.event.ScreenHierarchyElement
import app.event.TriggerMode
import app.event.VisibilityChange
import app.report.ScreenChangeLogger
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityEmitter(
    private val reporter: ActivityChangeReporter,
    private val callback: ScreenChangeLogger
) : FlowCollector<Activity?> {
    override suspend fun emit(value: Activity?) {
        // On the first emission the recorded activity is still null, so only an appear event is
        // sent.
        reporter.activity?.let {
            callback(
                ScreenChangeEvent(
                    screenHierarchy = listOf(ScreenHierarchyElement(it::class.java.name, "Activity")),
                    changeType = VisibilityChange.DISAPPEAR,
                    detectionType = TriggerMode.AUTO,
                    timestamp = System.currentTimeMillis()
                )
            )
        }
        // A null value yields only the disappear event for the previous activity.
        value?.let {
            callback(
                ScreenChangeEvent(
                    screenHierarchy = listOf(ScreenHierarchyElement(it::class.java.name, "Activity")),
                    changeType = VisibilityChange.APPEAR,
                    detectionType = TriggerMode.AUTO,
                    timestamp = System.currentTimeMillis()
                )
            )
        }
        // Recorded last so the next emission reports this activity as the one disappearing.
        reporter.activity = value
    }
}
