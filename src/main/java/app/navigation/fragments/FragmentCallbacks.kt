/*
 * Callbacks that keep the tracker's fragment state in step with fragment resume and pause.
 */
package app.navigation.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.update

/**
 * Keeps [FragmentsTracker.currentFragmentsState] on the resumed fragments, child fragments included.
 */
internal class FragmentCallbacks(
    private val owner: FragmentsTracker
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        // update applies the add or remove atomically against the current value, so callbacks from
        // different fragments cannot overwrite each other's changes.
        owner.currentFragmentsState.update { it + f }
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        owner.currentFragmentsState.update { it - f }
    }
}
