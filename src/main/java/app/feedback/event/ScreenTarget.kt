package app.feedback.event

class ScreenTarget(id: String) : CurrentActivityProvider("appElement", "Screen", id)
