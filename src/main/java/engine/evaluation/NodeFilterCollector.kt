package engine.evaluation

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters a node's evaluation results.
 *
 * - [Success] / [Invalid]: emitted immediately; returns false so the transform stops
 * - [Failure]: the first one is recorded in [capturedFailure]; returns true so consumption continues
 * - [Skipped]: returns true so consumption continues
 *
 * @param capturedFailure where to record the first [Failure] so it can be used after the flow is consumed.
 */
internal class NodeFilterCollector(
    private val capturedFailure: Ref.ObjectRef<Marker?>
) : suspend FlowCollector<Marker>.(Marker) -> Boolean {
    /**
     * Marker types other than the four listed also return true, so they are neither emitted nor
     * recorded.
     */
    override suspend fun invoke(collector: FlowCollector<Marker>, item: Marker): Boolean = when (item) {
        is Success, is Invalid -> {
            collector.emit(item)
            false
        }
        is Failure -> {
            // Keep only the first failure
            if (capturedFailure.element == null) {
                // A later failure never replaces the first one.
                capturedFailure.element = item
            }
            true
        }
        is Skipped -> true
        else -> true
    }
}
