package app.event

/**
 * A screen hierarchy that appeared or disappeared, captured automatically or reported by the app.
 */
data class ScreenChangeEvent(
    val screenHierarchy: List<ScreenHierarchyElement>,
    val changeType: VisibilityChange,
    val detectionType: TriggerMode,
    val timestamp: Long
) : StreamEvent
