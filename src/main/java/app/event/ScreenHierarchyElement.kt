package app.event

/**
 * One level of a screen hierarchy, outermost first (e.g. an activity, a navigation graph, a destination).
 */
data class ScreenHierarchyElement(
    val screenName: String,
    val screenType: String
)
