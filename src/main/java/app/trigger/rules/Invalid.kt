/*
 * Carries the message a resolver returns when it cannot evaluate a condition.
 */
package app.trigger.rules

internal data class Invalid(
    val message: String,
) : ResolverResult
