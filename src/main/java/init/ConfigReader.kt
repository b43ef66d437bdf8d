/*
 * Reads an optional bool resource by name from the application's package, returning the caller's
 * default when none is defined.
 */
package init

import android.app.Application
import android.content.res.Resources

internal class ConfigReader(context: Application) {
    val resources: Resources = context.resources
    val packageName: String = context.packageName

    fun readBoolean(configKey: ConfigKey, defaultValue: Boolean): Boolean {
        val id = resources.getIdentifier(configKey.key, "bool", packageName)
        return if (id != 0) resources.getBoolean(id) else defaultValue
    }
}
