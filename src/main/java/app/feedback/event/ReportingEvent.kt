package app.feedback.event

data class ReportingEvent(
    val operation: SurveyStage,
    val segments: List<CurrentActivityProvider>,
    val timestamp: Long = System.currentTimeMillis()
)
