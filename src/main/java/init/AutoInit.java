package init;

import android.app.Application;

import com.pririmex.expsdk.common.logger.LogTag;
import com.pririmex.expsdk.common.logger.PririmexLog;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AutoInit {
    public static final AutoInit instance = new AutoInit();
    public static volatile boolean started;

    public static final boolean tryAutoInit(Application application) {
        AutoInitConfig autoInitConfig;
        try {
            autoInitConfig = AutoInitLoader.load(application);
        } catch (IllegalStateException exception) {
            PririmexLog pririmexLog = PririmexLog.INSTANCE;
            PririmexLog.log(LogTag.LIFECYCLE, "Auto-init skipped: " + exception.getMessage(), MapsKt.emptyMap());
            return false;
        }

        AutoInitConfig configCopy = autoInitConfig;

        PririmexLog pririmexLog = PririmexLog.INSTANCE;
        LogTag tag = LogTag.LIFECYCLE;

        Pair pair = TuplesKt.to("sdkKey", configCopy.sdkKey);
        Pair pair2 = TuplesKt.to("screenAutoCaptureActivities", String.valueOf(configCopy.screenAutoCaptureActivities));
        Pair pair3 = TuplesKt.to("screenAutoCaptureFragments", String.valueOf(configCopy.screenAutoCaptureFragments));
        Pair pair4 = TuplesKt.to("screenAutoCaptureNavigationApi", String.valueOf(configCopy.screenAutoCaptureNavigationApi));
        Map map = MapsKt.mapOf(new Pair[]{pair, pair2, pair3, pair4});
        PririmexLog.log(tag, "Auto-init started.", map);

        PririmexInitializer initializer = new PririmexInitializer(configCopy);
        application.registerActivityLifecycleCallbacks(new ActivityCallbacks(initializer, application));

        return true;
    }
}
