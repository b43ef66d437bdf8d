package app.trigger.rules

/**
 * Resolves the condition of one evaluation node
 */
internal interface Resolver {
    suspend fun resolve(): ResolverResult
}

internal sealed interface ResolverResult

internal object PassedResult : ResolverResult
