/*
 * Builds a LocationSegment from the fixed strings "action" and "NativeAppFeedback", plus the
 * caller's id.
 */
package app.feedback.event

class NativeAppFeedbackTarget(id: String) : LocationSegment("action", "NativeAppFeedback", id)
