package app.trigger.rules

internal data class Failure(
    val reason: String,
) : ResolverResult
