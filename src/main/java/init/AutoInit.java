/*
 * Loads an auto-init configuration from the application and, when loading succeeds, logs the key
 * and screen auto-capture settings, then registers activity lifecycle callbacks that hold an
 * initializer built from that configuration. An IllegalStateException from loading is logged and
 * turned into a false result.
 */
package init;

import android.app.Application;

import com.pririmex.expsdk.common.logger.LogTag;
import com.pririmex.expsdk.common.logger.PririmexLog;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AutoInit {
    public static final AutoInit instance = new AutoInit();
    public static volatile boolean started;

    /**
     * Returns true once callbacks are registered; each successful call registers another set.
     */
    public static final boolean tryAutoInit(Application application) {
        AutoInitConfig autoInitConfig;
        try {
            autoInitConfig = AutoInitLoader.load(application);
        } catch (IllegalStateException exception) {
            PririmexLog.log(LogTag.LIFECYCLE, "Auto-init skipped: " + exception.getMessage(), MapsKt.emptyMap());
            return false;
        }

        PririmexLog.log(LogTag.LIFECYCLE, "Auto-init started.", MapsKt.mapOf(
                TuplesKt.to("sdkKey", autoInitConfig.sdkKey),
                TuplesKt.to("screenAutoCaptureActivities", String.valueOf(autoInitConfig.screenAutoCaptureActivities)),
                TuplesKt.to("screenAutoCaptureFragments", String.valueOf(autoInitConfig.screenAutoCaptureFragments)),
                TuplesKt.to("screenAutoCaptureNavigationApi", String.valueOf(autoInitConfig.screenAutoCaptureNavigationApi))));

        PririmexInitializer initializer = new PririmexInitializer(autoInitConfig);
        application.registerActivityLifecycleCallbacks(new ActivityCallbacks(initializer, application));

        return true;
    }
}
