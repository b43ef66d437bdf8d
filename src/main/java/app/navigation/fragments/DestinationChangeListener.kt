package app.navigation.fragments

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * A destination change listener that updates a [MutableStateFlow] with the new [NavDestination].
 */
internal class DestinationChangeListener(
    private val owner: NavigationTracker
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Each set holds the destination together with all of its parent graphs
        val oldDestinations = generateSequence(owner.lastDestinations[controller], ParentDestinationLookup)
            .toSet()
        val newDestinations = generateSequence(destination, ParentDestinationLookup)
            .toSet()
        owner.currentState.update { it - oldDestinations + newDestinations }
        owner.lastDestinations[controller] = destination
    }

}
