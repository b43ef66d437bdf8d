/*
 * Turns screen-change events into pairs of (name of the last screen in the hierarchy, change type)
 * and forwards them to the wrapped collector.
 */
package app.trigger.rules

import app.event.ScreenChangeEvent
import app.event.VisibilityChange
import kotlinx.coroutines.flow.FlowCollector

internal class LastScreenCollector(
    private val collector: FlowCollector<Pair<String, VisibilityChange>>,
) : FlowCollector<ScreenChangeEvent> {
    override suspend fun emit(value: ScreenChangeEvent) {
        // An event with an empty hierarchy or a null last screen name is dropped and not
        // forwarded.
        value.screenHierarchy.lastOrNull()?.screenName?.let {
            collector.emit(
                it to value.changeType,
            )
        }
    }
}
