package app.detectors

import app.event.ScreenChangeEvent
import app.publish.EventPublisher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Passes each detected (and logged) screen change on to the event stream, in the order detected.
 */
internal class DetectionEventCallback(
    private val orchestrator: DetectorsOrchestrator
) : (ScreenChangeEvent) -> Unit {

    override fun invoke(event: ScreenChangeEvent) {
        orchestrator.scope.launch(start = CoroutineStart.UNDISPATCHED) { EventPublisher.publish(event) }
    }
}
