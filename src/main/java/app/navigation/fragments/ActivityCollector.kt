/*
 * Moves a FragmentsTracker's fragment lifecycle callbacks to each emitted activity. Each emission
 * unregisters from the previous activity and clears the fragment set. It then registers on the new
 * activity if that activity is a FragmentActivity.
 */
package app.navigation.fragments

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ActivityCollector(
    private val owner: FragmentsTracker,
    private val firstCollection: Ref.BooleanRef,
) : FlowCollector<Activity?> {

    override suspend fun emit(currentActivity: Activity?) {
        // Cleanup from previous activity, if any
        owner.currentActivity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(owner.callbacks)
        owner.currentActivity = null
        owner.currentFragmentsState.update { emptySet() }

        // The shared Ref makes seeding happen only once, so later activities start with an empty
        // set.
        if (firstCollection.element) {
            (currentActivity as? FragmentActivity)?.supportFragmentManager?.let { fragmentManager ->
                // On the first collection, seed the state with every currently resumed fragment;
                // the lifecycle callbacks registered below handle later changes.
                val resumedFragments = FragmentsTracker.collectResumedFragments(fragmentManager)
                owner.currentFragmentsState.update { resumedFragments }
            }
            firstCollection.element = false
        }

        // A plain Activity or null leaves owner.currentActivity null, so the next emission has
        // nothing to unregister.
        if (currentActivity is FragmentActivity) {
            // The true argument also registers the callbacks for fragments nested in child
            // fragment managers.
            currentActivity.supportFragmentManager.registerFragmentLifecycleCallbacks(owner.callbacks, true)
            owner.currentActivity = currentActivity
        }
    }

}
