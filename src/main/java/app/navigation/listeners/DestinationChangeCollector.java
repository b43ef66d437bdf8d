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
  public final NavHostChangeReporter holder;
  public final ScreenChangeLogger callback;

  public DestinationChangeCollector(final NavHostChangeReporter holder, final ScreenChangeLogger callback) {
    this.holder = holder;
    this.callback = callback;
  }

  @Override
  public final Object emit(final Object value, final Continuation continuation) {
    final Set newDestinations = (Set) value;
    final Set removedDestinations = SetsKt.minus(this.holder.lastDestinations, newDestinations);
    final NavHostChangeReporter holder = this.holder;
    // Deepest destinations are reported as gone first
    final Iterable removedSorted = CollectionsKt.sortedWith(removedDestinations, new DestinationDepthDescending(holder));
    final NavHostChangeReporter holder2 = this.holder;
    final ScreenChangeLogger callback2 = this.callback;
    for (final NavDestination it : (Iterable<NavDestination>) removedSorted) {
      callback2.invoke(NavHostChangeReporter.buildNavDestinationEvent(holder2, it, VisibilityChange.DISAPPEAR));
    }
    final Set addedDestinations = SetsKt.minus(newDestinations, this.holder.lastDestinations);
    final NavHostChangeReporter holder3 = this.holder;
    // Shallowest destinations are reported as shown first
    final Iterable addedSorted = CollectionsKt.sortedWith(addedDestinations, new DestinationDepthAscending(holder3));
    final NavHostChangeReporter holder4 = this.holder;
    final ScreenChangeLogger callback3 = this.callback;
    for (final NavDestination it2 : (Iterable<NavDestination>) addedSorted) {
      callback3.invoke(NavHostChangeReporter.buildNavDestinationEvent(holder4, it2, VisibilityChange.APPEAR));
    }
    this.holder.lastDestinations = newDestinations;
    return Unit.INSTANCE;
  }
}
