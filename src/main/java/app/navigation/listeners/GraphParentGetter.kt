/*
 * Function object returning a destination's parent graph, or null at the root graph.
 */
package app.navigation.listeners

import androidx.navigation.NavDestination

internal object GraphParentGetter : (NavDestination) -> NavDestination? {
    override fun invoke(current: NavDestination): NavDestination? {
        return current.parent  // parent graph chain
    }
}
