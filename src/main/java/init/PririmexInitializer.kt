/*
 * Works as a function of an Activity that passes the loaded SDK key and that activity to
 * Pririmex.initialize. It builds a fresh PririmexConfiguration that sets only the three
 * auto-capture flags from AutoInitConfig.
 */
package init

import android.app.Activity
import com.pririmex.expsdk.core.Pririmex
import com.pririmex.expsdk.core.PririmexConfiguration

internal class PririmexInitializer(
    private val config: AutoInitConfig
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        Pririmex.initialize(
            config.sdkKey,
            activity,
            PririmexConfiguration(
                screenAutoCaptureActivities = config.screenAutoCaptureActivities,
                screenAutoCaptureFragments = config.screenAutoCaptureFragments,
                screenAutoCaptureNavigationApi = config.screenAutoCaptureNavigationApi
            )
        )
    }
}
