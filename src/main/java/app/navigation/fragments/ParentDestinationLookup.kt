package app.navigation.fragments

import androidx.navigation.NavDestination

/**
 * Maps a [NavDestination] to its parent graph, if any.
 */
internal object ParentDestinationLookup : (NavDestination) -> NavDestination? {
    override fun invoke(node: NavDestination): NavDestination? = node.parent
}
