/*
 * Turns each emitted set of visible navigation destinations into disappear and appear events by
 * diffing it against the reporter's previous set. Removed destinations are reported first and
 * added ones second. Each batch is ordered by the reporter's depth comparators and goes to the
 * screen-change callback before the new set replaces the old one.
 */
package app.navigation.listeners;

import androidx.navigation.NavDestination;

import java.util.Set;

import app.event.VisibilityChange;
import app.report.ScreenChangeLogger;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class DestinationChangeCollector implements FlowCollector {
  public final NavHostChangeReporter reporter;
  public final ScreenChangeLogger callback;

  public DestinationChangeCollector(final NavHostChangeReporter reporter, final ScreenChangeLogger callback) {
    this.reporter = reporter;
    this.callback = callback;
  }

  @Override
  public final Object emit(final Object value, final Continuation continuation) {
    final Set newDestinations = (Set) value;
    // Example: previous {A, B} and new {B, C} send DISAPPEAR for A, then APPEAR for C, and nothing
    // for B.
    final Set removedDestinations = SetsKt.minus(this.reporter.lastDestinations, newDestinations);
    // Deepest destinations are reported as gone first
    final Iterable removedSorted = CollectionsKt.sortedWith(removedDestinations, new DestinationDepthDescending(reporter));
    for (final NavDestination destination : (Iterable<NavDestination>) removedSorted) {
      callback.invoke(NavHostChangeReporter.buildNavDestinationEvent(reporter, destination, VisibilityChange.DISAPPEAR));
    }
    final Set addedDestinations = SetsKt.minus(newDestinations, this.reporter.lastDestinations);
    // Shallowest destinations are reported as shown first
    final Iterable addedSorted = CollectionsKt.sortedWith(addedDestinations, new DestinationDepthAscending(reporter));
    for (final NavDestination destination : (Iterable<NavDestination>) addedSorted) {
      callback.invoke(NavHostChangeReporter.buildNavDestinationEvent(reporter, destination, VisibilityChange.APPEAR));
    }
    // The set is updated only after all events are sent, so an emission equal to the last set
    // sends nothing.
    this.reporter.lastDestinations = newDestinations;
    return Unit.INSTANCE;
  }
}
