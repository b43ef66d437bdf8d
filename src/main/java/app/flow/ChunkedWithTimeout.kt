package app.flow

import app.feedback.event.ReportingEvent
import app.reporting.BatchSizeCheck
import app.reporting.BatchingCollector
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.sync.Mutex

/**
 * Groups the events into batches: a batch goes once it is full, or [timeout] after its first event.
 */
fun Flow<ReportingEvent>.chunkedWithTimeout(maxSize: Int, timeout: Duration): Flow<List<ReportingEvent>> = channelFlow {
    collect(
        BatchingCollector(
            mutex = Mutex(),
            batchRef = Ref.ObjectRef(),
            batchSize = maxSize,
            shouldFlush = BatchSizeCheck(),
            jobRef = Ref.ObjectRef<Job?>(),
            producer = this,
            intervalMillis = timeout.inWholeMilliseconds
        )
    )
}
