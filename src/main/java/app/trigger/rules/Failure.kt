/*
 * Carries the message a resolver returns when the condition it checked did not hold.
 */
package app.trigger.rules

internal data class Failure(
    val message: String,
) : ResolverResult
