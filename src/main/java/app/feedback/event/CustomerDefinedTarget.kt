package app.feedback.event

class CustomerDefinedTarget(id: String) : CurrentActivityProvider("intercept", "CustomerDefined", id)
