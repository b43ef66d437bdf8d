package app.preferences

import android.content.SharedPreferences

/**
 * The host app's shared preferences and package name, set when the SDK is initialized.
 */
object HostPreferences {
    /**
     * Volatile so a value set on one thread is seen by others. Null until set.
     */
    @Volatile var sharedPreferences: SharedPreferences? = null
    @Volatile var packageName: String? = null
}
