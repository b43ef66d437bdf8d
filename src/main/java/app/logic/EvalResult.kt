package app.logic

/**
 * Result of evaluating one node: [NodePassed] when it passed, [Failure] or [Invalid] otherwise
 */
sealed interface EvalResult

/**
 * Singleton with no data; match it by identity or with is.
 */
object NodePassed : EvalResult
