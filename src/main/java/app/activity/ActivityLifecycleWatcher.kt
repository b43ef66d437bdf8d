/*
 * Lifecycle callbacks that point a shared WeakActivityDelegate at whichever activity resumed most
 * recently; every other callback here does nothing.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps a [WeakActivityDelegate] on the activity in front: the one last resumed.
 */
class ActivityLifecycleWatcher(
    private val delegate: WeakActivityDelegate
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        // The reference is weak, so the front activity is not kept alive by it. This class only
        // replaces it on resume and never clears it on pause or destroy, so a reader may get a
        // paused activity, or null once it is collected.
        delegate.activityRef = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
