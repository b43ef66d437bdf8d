/*
 * Builds a LocationSegment from the fixed strings "intercept" and "CustomerDefined", plus the
 * caller's id.
 */
package app.feedback.event

class CustomerDefinedTarget(id: String) : LocationSegment("intercept", "CustomerDefined", id)
