package app.feedback.event

class NativeAppFeedbackTarget(id: String) : CurrentActivityProvider("action", "NativeAppFeedback", id)
