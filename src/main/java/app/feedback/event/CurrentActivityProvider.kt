package app.feedback.event

/**
 * A segment of a reported event: what it is about, as category ([locator]), type ([label]) and id ([index]).
 */
open class CurrentActivityProvider(
    val locator: String,
    val label: String,
    val index: String
)
