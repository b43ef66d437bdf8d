/*
 * Launches one coroutine that collects the current destination set through a
 * DestinationChangeCollector, which receives this reporter and the logger. The companion builds
 * screen events that describe a destination by its chain of enclosing navigation graphs. The start
 * guard and the lastDestinations field follow the same pattern as the fragment reporter.
 */
package app.navigation.listeners

import androidx.navigation.NavDestination
import app.event.ScreenChangeEvent
import app.event.ScreenHierarchyElement
import app.event.TriggerMode
import app.event.VisibilityChange
import app.report.ScreenChangeLogger
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Observes Navigation component destination changes and reports them
 * to the provided callback.
 */
internal class NavHostChangeReporter(
    private val scope: CoroutineScope
) {
    private var job: Job? = null
    @JvmField
    var lastDestinations: Set<NavDestination> = emptySet()

    /**
     * Synchronized so only the first call launches a collector; later calls log an error and
     * return.
     */
    @Synchronized
    fun start(
        currentDestinations: MutableStateFlow<Set<NavDestination>>,
        reportEventCallback: ScreenChangeLogger
    ) {
        if (job != null) {
            PririmexLog.logError(LogTag.NAVIGATION, "NavHostChangeReporter already started.")
            return
        }

        job = scope.launch {
            currentDestinations.collect(
                DestinationChangeCollector(
                    this@NavHostChangeReporter,
                    reportEventCallback
                )
            )
        }
    }

    companion object {
        @JvmStatic
        fun buildNavDestinationEvent(
            reporter: NavHostChangeReporter,
            destination: NavDestination,
            visibility: VisibilityChange
        ): ScreenChangeEvent {
            // Follows parent links up to the root graph and reverses, so the list runs from the
            // outermost graph to the destination.
            val route = generateSequence(destination) { it.parent }.toList().reversed()
            // For root graph, nested graph, destination the types are NavGraph, NavGraph,
            // Destination; a destination with no label is named <unlabeled-destination>.
            val hierarchy = route.mapIndexed { index, dest ->
                val name = dest.label?.toString() ?: "<unlabeled-destination>"
                val type = if (index == route.lastIndex) "Destination" else "NavGraph"
                ScreenHierarchyElement(name, type)
            }
            return ScreenChangeEvent(
                screenHierarchy = hierarchy,
                changeType = visibility,
                detectionType = TriggerMode.AUTO,
                timestamp = System.currentTimeMillis()
            )
        }
    }
}
