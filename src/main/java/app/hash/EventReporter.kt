/*
 * Buffers reporting events in a bounded channel that one background coroutine drains, sending them
 * to a ReportingClient in batches through flushEvents and sendBatch. Events enqueued before
 * startFlushJob runs wait in the channel.
 */
package app.hash

import app.feedback.event.ReportingEvent
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

public object EventReporter {
    public val timeout: Duration = 2500.milliseconds
    public val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Holds up to 1000 events; when it is full, enqueue's trySend fails instead of suspending.
     */
    public val eventChannel: Channel<ReportingEvent> = Channel(1000)
    private var flushJob: Job? = null

    public fun enqueue(event: ReportingEvent) {
        eventChannel.trySend(event).onSuccess {
            PririmexLog.log(LogTag.REPORTING, "Event queued for reporting: $event", emptyMap())
        }.onFailure {
            PririmexLog.logError(LogTag.REPORTING, "Failed to queue event for reporting - buffer overflow: $event")
            // Retries by suspending in a new coroutine until space frees, so this event may arrive
            // after events enqueued later.
            scope.launch {
                eventChannel.send(event)
            }
        }
    }

    @Synchronized
    public fun startFlushJob(client: ReportingClient) {
        // Only the first call starts the drain loop; later calls are ignored, even with a
        // different client.
        if (flushJob == null) {
            flushJob = scope.launch { flushEvents(client) }
        }
    }

    @JvmStatic
    public suspend fun sendBatch(
        client: ReportingClient,
        events: List<ReportingEvent>,
    ) {
        val logFields = mapOf("eventsCount" to events.size.toString())
        @Suppress("TooGenericExceptionCaught")
        try {
            client.sendEvents(events)
            PririmexLog.log(LogTag.REPORTING, "Successfully sent batch of events", logFields)
        } catch (e: Exception) {
            PririmexLog.logError(LogTag.REPORTING, "Reporting failed", e, logFields)
        }
    }
}
