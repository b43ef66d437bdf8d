/*
 * Keeps one state flow of the visible navigation destinations and their parent graphs.
 * startNavHostsTracker starts a single collection of the fragment flow, and the listener updates
 * the state for each controller.
 */
package app.navigation.fragments

import androidx.navigation.NavController
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class NavigationTracker(
    private val coroutineScope: CoroutineScope
) {
    @JvmField
    val currentState = MutableStateFlow<Set<NavDestination>>(emptySet())
    private var currentJob: Job? = null

    /**
     * The current set of destinations, including their parent graphs.
     */
    val destinations: MutableStateFlow<Set<NavDestination>> = currentState
    @JvmField
    var currentNavHosts: Set<NavHostFragment> = emptySet()
    /**
     * Last destination reported per controller; the listener removes that destination and its
     * parents before adding the new chain.
     */
    @JvmField
    val lastDestinations = LinkedHashMap<NavController, NavDestination?>()
    @JvmField
    val listener = DestinationChangeListener(owner = this)

    /**
     * Follows the Navigation hosts among [fragments] and the destinations of their controllers.
     */
    @Synchronized
    fun startNavHostsTracker(fragments: MutableStateFlow<Set<Fragment>>) {
        // Only the first call launches a collector; later calls do nothing, and the lock stops two
        // threads from both launching one.
        if (currentJob == null) {
            currentJob = coroutineScope.launch { fragments.collect(NavHostFragmentCollector(this@NavigationTracker)) }
        }
    }

    fun getDestinationsFlow(): MutableStateFlow<Set<NavDestination>> = destinations
}
