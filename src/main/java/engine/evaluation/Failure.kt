/*
 * Carries the reason text for a failed evaluation as a Marker.
 */
package engine.evaluation

data class Failure(
    val reason: String,
) : Marker
