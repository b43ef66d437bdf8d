package app.navigation.fragments;

import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.sequences.SequencesKt;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class NavHostFragmentCollector implements FlowCollector {
  public final NavigationTracker owner;

  public NavHostFragmentCollector(final NavigationTracker owner) {
    this.owner = owner;
  }

  @Override
  public final Object emit(final Object value, final Continuation continuation) {
    final Iterable fragments = (Set) value;
    final ArrayList navHosts = new ArrayList<>();
    for (final Object element : fragments) {
      if (element instanceof NavHostFragment) {
        navHosts.add(element);
      }
    }
    final Set newNavHosts = CollectionsKt.toSet(navHosts);
    // Detach from hosts that are gone and drop their destinations
    final Iterable removedHosts = SetsKt.minus(this.owner.currentDestinations, newNavHosts);
    final NavigationTracker owner = this.owner;
    for (final NavHostFragment it : (Iterable<NavHostFragment>) removedHosts) {
      it.getNavController().removeOnDestinationChangedListener(owner.listener);
      final Set destinations = SequencesKt.toSet(SequencesKt.generateSequence((NavDestination) owner.lastDestinations.remove(it.getNavController()), ParentDestinationLookup.INSTANCE));
      final MutableStateFlow destinationsState = owner.currentState;
      Object prevValue;
      do {
        prevValue = destinationsState.getValue();
      } while (!destinationsState.compareAndSet(prevValue, SetsKt.minus((Set) prevValue, destinations)));
    }
    final Iterable addedHosts = SetsKt.minus(newNavHosts, this.owner.currentDestinations);
    final NavigationTracker owner2 = this.owner;
    for (final NavHostFragment it5 : (Iterable<NavHostFragment>) addedHosts) {
      it5.getNavController().addOnDestinationChangedListener(owner2.listener);
    }
    this.owner.currentDestinations = newNavHosts;
    return Unit.INSTANCE;
  }
}
