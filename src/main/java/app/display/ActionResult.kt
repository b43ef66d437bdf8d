/*
 * Sealed base type for action outcomes, so a `when` over its subclasses can be exhaustive.
 */
package app.display

sealed class ActionResult
