package app.trigger.rules

internal data class Invalid(
    val reason: String,
) : ResolverResult
