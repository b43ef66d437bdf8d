package app.hash

import app.flow.chunkedWithTimeout
import kotlinx.coroutines.flow.consumeAsFlow

// Drains the event queue in batches of up to 10, flushing a partial batch once the timeout passes.
public suspend fun flushEvents(client: ReportingClient) {
    // consumeAsFlow can be collected only once and cancels the channel when collection stops.
    EventReporter.eventChannel.consumeAsFlow()
        .chunkedWithTimeout(
            maxSize = 10,
            timeout = EventReporter.timeout,
        )
        .collect { events -> EventReporter.sendBatch(client, events) }
}
