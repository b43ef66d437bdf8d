/*
 * Launches one coroutine that collects the visible-fragment set through a
 * FragmentVisibilityCollector, which receives this reporter and the logger. The companion builds
 * timestamped automatic screen events that describe a fragment by its chain of parent fragments.
 * The lastFragments field is exposed as a plain Java field through @JvmField.
 */
package app.navigation.listeners

import androidx.fragment.app.Fragment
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
 * Observes fragment visibility and reports changes
 * to the provided callback.
 */
internal class FragmentChangeReporter(
    private val scope: CoroutineScope
) {
    private var job: Job? = null
    @JvmField
    var lastFragments: Set<Fragment> = emptySet()

    /**
     * Synchronized so checking and setting the job cannot race; a repeat call only logs an error
     * and returns, leaving the first collector running.
     */
    @Synchronized
    fun start(
        currentFragments: MutableStateFlow<Set<Fragment>>,
        reportEventCallback: ScreenChangeLogger
    ) {
        if (job != null) {
            PririmexLog.logError(LogTag.NAVIGATION, "FragmentChangeReporter already started.")
            return
        }

        job = scope.launch {
            currentFragments.collect(
                FragmentVisibilityCollector(
                    this@FragmentChangeReporter,
                    reportEventCallback
                )
            )
        }
    }

    companion object {
        @JvmStatic
        fun buildFragmentEvent(
            reporter: FragmentChangeReporter,
            fragment: Fragment,
            visibility: VisibilityChange
        ): ScreenChangeEvent {
            // Walks parentFragment upward until it is null, then reverses so the outermost
            // fragment comes first: C hosted in B hosted in A gives [A, B, C].
            val hierarchy = generateSequence(fragment) { it.parentFragment }
                .toList()
                .reversed()
                .map { ScreenHierarchyElement(it.javaClass.name, "Fragment") }

            return ScreenChangeEvent(
                screenHierarchy = hierarchy,
                changeType = visibility,
                detectionType = TriggerMode.AUTO,
                timestamp = System.currentTimeMillis()
            )
        }
    }
}
