/*
 * On every flow emission it logs the foreground event, draws a new sampling value for the session
 * and restarts evaluations on the host orchestrator. The emitted value is ignored, so only the
 * arrival of an emission matters.
 */
package app.mapping;

import com.pririmex.expsdk.common.logger.LogTag;
import com.pririmex.expsdk.common.logger.PririmexLog;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ForegroundRestartCollector implements FlowCollector {
   public final DetectionOrchestrator host;

   public ForegroundRestartCollector(DetectionOrchestrator host) {
      this.host = host;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      PririmexLog.INSTANCE.log(LogTag.LIFECYCLE, "App foregrounded - restarting evaluations", MapsKt.emptyMap());
      // Draw a fresh sampling value in [0, 100)
      this.host.getSessionStorage().getSampling().setSampleValue(this.host.getSessionStorage().getSampling().getRandom().nextDouble() * 100);
      // The relaunch runs after the sample value has been replaced, so anything it starts that
      // reads the sampling state sees the new draw.
      this.host.launchEvaluations();
      // Returning Unit completes the suspend call without suspending.
      return Unit.INSTANCE;
   }
}
