/*
 * Wraps a message as an EvalResult; equality compares only the message.
 */
package app.logic

data class Failure(val message: String) : EvalResult
