package app.trigger.rules

import app.event.ScreenChangeEvent
import app.event.VisibilityChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Screen changes as (name of the last hierarchy element, change type) pairs
 */
internal class LastScreenFlow(
    private val upstream: Flow<ScreenChangeEvent>,
) : Flow<Pair<String, VisibilityChange>> {
    /**
     * Each collect starts a fresh upstream collection and maps every event through
     * LastScreenCollector.
     */
    override suspend fun collect(collector: FlowCollector<Pair<String, VisibilityChange>>) {
        upstream.collect(LastScreenCollector(collector))
    }
}
