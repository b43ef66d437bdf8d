/*
 * Gathers reporting events into a shared batch under one mutex. The batch goes to BatchSender as
 * soon as the size check passes, or when a timer of intervalMillis, started by the batch's first
 * event, runs out. The batch list and the timer job sit in refs, and the mutex guards every touch
 * of them.
 */
package app.reporting

import app.feedback.event.ReportingEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BatchingCollector(
    private val mutex: Mutex,
    private val batchRef: Ref.ObjectRef<MutableList<ReportingEvent>?>,
    private val batchSize: Int?,
    private val shouldFlush: BatchSizeCheck,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val producer: ProducerScope<List<ReportingEvent>>,
    private val intervalMillis: Long
) : FlowCollector<ReportingEvent> {

    override suspend fun emit(value: ReportingEvent) {
        mutex.withLock {
            // Reuses the current batch, or creates one and stores it in the ref, with batchSize as
            // the starting capacity when given.
            val batch = batchRef.element ?: (if (batchSize != null) ArrayList<ReportingEvent>(batchSize) else ArrayList<ReportingEvent>()).also { batchRef.element = it }
            batch.add(value)

            if (shouldFlush(batch)) {
                // Cancels the pending timer, which holds this same list, before sending.
                jobRef.element?.cancel()
                BatchSender.send(producer, batchRef, jobRef, batch)
            } else if (jobRef.element == null) {
                // Only an event that finds no timer starts one, so later events share its
                // deadline.
                jobRef.element = producer.launch {
                    delay(intervalMillis)
                    mutex.withLock {
                        BatchSender.send(producer, batchRef, jobRef, batch)
                    }
                }
            }
        }
    }
}
