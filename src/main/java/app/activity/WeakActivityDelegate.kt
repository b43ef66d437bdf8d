/*
 * Backs a nullable Activity property with a weak reference, so holding the delegate does not keep
 * the activity from being garbage collected, and reads return null once it has been collected.
 */
package app.activity

import android.app.Activity
import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeakActivityDelegate(activity: Activity): ReadWriteProperty<Any?, Activity?> {
    var activityRef: WeakReference<Activity>? = null

    init {
        // The watcher is given this delegate and registered with the application before the
        // reference is stored.
        val activityLifecycleWatcher = ActivityLifecycleWatcher(this)
        activity.application.registerActivityLifecycleCallbacks(activityLifecycleWatcher)
        activityRef = WeakReference(activity)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Activity? {
        return activityRef?.get()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Activity?) {
        activityRef = WeakReference(value)
    }
}
