/*
 * Runs as a suspending task that narrows the shared event stream to screen change events and hands
 * each one to a display collector.
 */
package app.reporting

import app.publish.EventPublisher
import app.reflection.Singletons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance

internal class ScreenChangeSubscription(private val reporter: ScreenChangeReporter) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        EventPublisher.events
            .filterIsInstance(Singletons.screenChange.eventClass)
            .collect(DisplayEventCollector(reporter))
    }
}
