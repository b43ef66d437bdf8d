package app.event

/**
 * An event on the SDK's event stream: what [app.publish.EventPublisher] publishes and its subscribers observe.
 */
interface StreamEvent
