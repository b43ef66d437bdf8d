/*
 * Stamps a custom event with the given name and the current wall-clock time in milliseconds, then
 * publishes it.
 */
package app.mapping

import app.event.CustomEvent
import app.publish.EventPublisher

/** Builds a custom event and publishes it. */
internal class RecordEventTask(
    private val owner: DetectionOrchestrator,
    private val eventName: String
) {
    suspend fun record() {
        val event = CustomEvent(
            eventName = eventName,
            timestamp = System.currentTimeMillis()
        )
        EventPublisher.publish(event)
    }
}
