package app.event

/**
 * A custom event reported by the app.
 */
data class CustomEvent(
    val eventName: String,
    override val timestamp: Long
) : IEventObserver
