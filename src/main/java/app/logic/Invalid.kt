/*
 * Wraps a message as an EvalResult; distinguished from Failure only by type.
 */
package app.logic

data class Invalid(val message: String) : EvalResult
