package eventstream

import app.publish.EventPublisher

/**
 * Holds the shared EventPublisher instance.
 */
internal class EventStreamHolder(
    val eventStream: EventPublisher = EventPublisher,
)
