/*
 * Lifecycle callbacks that write the resumed activity into the tracker's state flow; update
 * applies each change atomically against the current value.
 */
package app.navigation.fragments

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.flow.update

/**
 * Keeps [ActivitiesTracker.currentActivity] on the resumed activity (none while none is resumed).
 */
internal class ActivityCallbacks(
    private val tracker: ActivitiesTracker
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        tracker.currentActivity.update { activity }
    }

    override fun onActivityPaused(activity: Activity) {
        // This clears the state only if the pausing activity is still the one held, compared by
        // identity. If another activity was stored before this pause arrived, the pause leaves it
        // in place instead of wiping it.
        tracker.currentActivity.update { if (it === activity) null else it }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
