package app.reporting

import app.publish.EventPublisher
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

///////////////////////////////////////////////////////////////////////////////
///                           SCREEN CHANGE REPORTER                        ///
///////////////////////////////////////////////////////////////////////////////

/**
 * Listens for screen change events and determines whether the current screenName (or the contents thereof) have
 * changed. Applicable events consist of button clicks and activity resumes.
 * Reports any changes to Pririmex.
 */
internal class ScreenChangeReporter {
  private val reportEvent: ReportFunction = ReportFunction()
  private val eventStream: EventPublisher = EventPublisher
  /**
   * A failing child does not cancel this SupervisorJob-backed scope.
   */
  private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
  private var job: Job? = null
  
  /**
   * Starts the ScreenChangeReporter. Trigger reporting of screen changes. Safe to call multiple times.
   */
  @Synchronized
  fun start() {
    // @Synchronized makes this check and the assignment below atomic, so concurrent calls launch
    // at most one subscription.
    if (job != null) {
      PririmexLog.log(
        LogTag.NAVIGATION,
        "ScreenChangeReporter already started.",
        emptyMap(),
      )
      return
    }
    // UNDISPATCHED runs the block on the calling thread up to its first suspension, before start
    // returns.
    job = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED, block = ScreenChangeSubscription(this))
  }
}
