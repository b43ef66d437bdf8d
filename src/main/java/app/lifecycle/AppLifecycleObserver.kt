/*
 * Turns activity start and stop callbacks into a background signal, sent when the set of started
 * activities empties, and a foreground signal, sent when an activity starts after that.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Tells when the app goes to the background (its last started activity stops) and when it comes back.
 */
internal class AppLifecycleObserver(application: Application) {
    /**
     * There is no replay, so a signal reaches only collectors already subscribed; the one-slot
     * buffer lets tryEmit hand it over without suspending while a collector is still busy.
     */
    private val background = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val foreground = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val backgroundFlow: Flow<Unit> = background
    val foregroundFlow: Flow<Unit> = foreground

    private val startedActivities = mutableSetOf<Activity>()
    private var inBackground = false

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities.add(activity)
                // Only the first start after a background signal emits foreground; inBackground
                // starts false, so the very first start emits nothing.
                if (inBackground) {
                    inBackground = false
                    foreground.tryEmit(Unit)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities.remove(activity)
                // A stop for a configuration change such as rotation is skipped, because the
                // activity is recreated at once. Example: A and B are started; A stops and leaves
                // {B}, so nothing is sent; B stops and leaves the set empty, so one background
                // signal is sent.
                if (startedActivities.isEmpty() && !activity.isChangingConfigurations && !inBackground) {
                    inBackground = true
                    background.tryEmit(Unit)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}
