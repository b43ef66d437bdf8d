package app.feedback.event

/**
 * A segment of a reported event: what it is about, as category, type and id.
 */
open class LocationSegment(
    val category: String,
    val type: String,
    val identifier: String
)
