/*
 * Holds the reason text for an invalid evaluation as a Marker.
 */
package engine.evaluation

data class Invalid(
    val reason: String
) : Marker
