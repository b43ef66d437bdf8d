package app.reporting

import app.feedback.event.ReportingEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends a collected batch downstream and leaves the next event to start a new batch and timer.
 */
object BatchSender {
    suspend fun send(
        producer: ProducerScope<List<ReportingEvent>>,
        batchRef: Ref.ObjectRef<MutableList<ReportingEvent>?>,
        jobRef: Ref.ObjectRef<Job?>,
        batch: List<ReportingEvent>
    ) {
        batchRef.element = null
        jobRef.element = null
        producer.send(batch)
    }
}
