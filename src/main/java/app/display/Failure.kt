/*
 * Failed action outcome that carries a reason string for the caller.
 */
package app.display

data class Failure(val reason: String) : ActionResult()
