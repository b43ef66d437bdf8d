package app.event

/**
 * A custom event reported by the app.
 */
data class CustomEvent(
    val eventName: String,
    val timestamp: Long
) : StreamEvent
