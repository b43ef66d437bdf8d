/*
 * A one-shot lifecycle callback that hands the first created activity to the initializer.
 */
package init

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Initializes the SDK with the first activity created after auto-init, then unregisters itself.
 */
internal class ActivityCallbacks(
    private val initializer: PririmexInitializer,
    private val application: Application
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Unregistering first means a later created activity cannot trigger a second
        // initialization, and an initializer that throws is not retried for later activities.
        application.unregisterActivityLifecycleCallbacks(this)
        initializer(activity)
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
