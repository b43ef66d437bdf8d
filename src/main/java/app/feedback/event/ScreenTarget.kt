/*
 * Builds a LocationSegment from the fixed strings "appElement" and "Screen", plus the caller's id.
 */
package app.feedback.event

class ScreenTarget(id: String) : LocationSegment("appElement", "Screen", id)
