/*
 * Builds an AutoInitConfig from the host app's Android resources. The SDK key must exist as a
 * string resource. The three screen auto-capture flags are read as bool resources through
 * ConfigReader and fall back to a default PririmexConfiguration's values.
 */
package init

import android.app.Application
import com.pririmex.expsdk.core.PririmexConfiguration

internal object AutoInitLoader {
    val defaultConfiguration = PririmexConfiguration()

    @JvmStatic
    fun load(context: Application): AutoInitConfig {
        val reader = ConfigReader(context)

        // getIdentifier returns 0 when no resource has that name. takeIf turns 0 into null, so
        // error throws IllegalStateException before getString is tried.
        val sdkKey = reader
            .resources
            .getIdentifier("pririmex_sdk_key", "string", reader.packageName)
            .takeIf { it != 0 }
            ?.let { reader.resources.getString(it) }
            ?: error("SDK Key is missing.")

        // A key resource defined as an empty string passes the lookup, so this check throws
        // IllegalStateException for it.
        check(sdkKey.isNotEmpty()) { "SDK Key is empty." }

        return AutoInitConfig(
            sdkKey = sdkKey,
            screenAutoCaptureActivities = reader.readBoolean(
                ConfigKey.SCREEN_AUTO_CAPTURE_ACTIVITIES,
                defaultConfiguration.screenAutoCaptureActivities
            ),
            screenAutoCaptureFragments = reader.readBoolean(
                configKey = ConfigKey.SCREEN_AUTO_CAPTURE_FRAGMENTS,
                defaultValue = defaultConfiguration.screenAutoCaptureFragments
            ),
            screenAutoCaptureNavigationApi = reader.readBoolean(
                configKey = ConfigKey.SCREEN_AUTO_CAPTURE_NAVIGATION_API,
                defaultValue = defaultConfiguration.screenAutoCaptureNavigationApi
            )
        )
    }
}
