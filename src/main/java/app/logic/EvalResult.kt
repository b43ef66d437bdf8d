package app.logic

/**
 * Result of evaluating one node: [NodePending] when it passed, [Failure] or [Invalid] otherwise
 */
sealed interface EvalResult

object NodePending : EvalResult
