package app.navigation.fragments

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

internal class NavigationTracker(
    private val coroutineScope: CoroutineScope
) {
    val currentState = MutableStateFlow<Set<NavDestination>>(emptySet())
    private var currentJob: Job? = null

    /**
     * The current set of destinations, including their parent graphs.
     */
    val destinations: MutableStateFlow<Set<NavDestination>> = currentState
    private var currentDestinationSet: Set<NavDestination> = emptySet()
    val lastDestinations = LinkedHashMap<NavController, NavDestination?>()
    private val listener = DestinationChangeListener(owner = this)
}
