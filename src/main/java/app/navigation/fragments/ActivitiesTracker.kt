/*
 * Holds the current Activity in a state flow, which is null until start is called. The first start
 * call seeds the flow and registers an ActivityCallbacks instance, built with this tracker, on
 * that activity's Application. Later calls only log and return.
 */
package app.navigation.fragments

import android.app.Activity
import android.app.Application
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Tracks the currently visible [Activity].
 */
internal class ActivitiesTracker {
    private val activityState = MutableStateFlow<Activity?>(null)

    /**
     * The current [Activity] being shown.
     */
    val currentActivity: MutableStateFlow<Activity?> = activityState

    private val lifecycleCallbacks = ActivityCallbacks(this)
    private lateinit var application: Application

    @Synchronized
    fun start(initialActivity: Activity) {
        // The lateinit application doubles as the started flag, so the callbacks are registered at
        // most once.
        if (::application.isInitialized) {
            PririmexLog.log(LogTag.NAVIGATION, "ActivitiesTracker already started.", emptyMap())
            return
        }

        activityState.update { initialActivity }
        application = initialActivity.application.apply { registerActivityLifecycleCallbacks(lifecycleCallbacks) }
    }

    /**
     * Returns the same mutable flow as currentActivity, not a copy.
     */
    fun getActivities(): MutableStateFlow<Activity?> = currentActivity

}
