package app.publish

import app.event.StreamEvent
import app.reflection.EventKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * The SDK's event stream: screen changes and custom events, delivered to whoever collects [events] at the time.
 */
object EventPublisher {
    /**
     * No replay: an event emitted with no collector is lost. Beyond 64 buffered events, emit
     * suspends for the slowest collector.
     */
    private val stream = MutableSharedFlow<StreamEvent>(extraBufferCapacity = 64)

    val events: SharedFlow<StreamEvent> = stream.asSharedFlow()

    suspend fun publish(event: StreamEvent) {
        stream.emit(event)
    }

    /**
     * Matches by class, so subclasses of the key's class pass too.
     */
    fun <T : Any> subscribe(eventKey: EventKey<T>): Flow<T> = events.filterIsInstance(eventKey.eventClass)
}
