package app.feedback.event

/**
 * Equality includes timestamp, so otherwise identical events made a millisecond apart compare
 * unequal.
 */
data class ReportingEvent(
    val operation: ReportingOperation,
    val segments: List<LocationSegment>,
    val timestamp: Long = System.currentTimeMillis()
) {
    /** The form the SDK's callers use: the third argument is no time, the event takes the time it is made. */
    constructor(operation: ReportingOperation, targets: List<LocationSegment>, surveyProvider: Int) : this(operation, targets)
}
