/*
 * Keeps the tracker's set of NavHostFragments in step with each emitted set of fragments. It
 * filters the emission down to NavHostFragments and detaches the tracker's shared destination
 * listener from hosts that have disappeared. It also strips those hosts' destinations from the
 * tracker's state flow, then attaches the listener to new hosts and stores the filtered set as
 * current. Hosts found in both sets are left alone, so an unchanged host is not registered again.
 */
package app.navigation.fragments;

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
    // Elements that are not NavHostFragments are dropped, so an emission without any detaches
    // every current host.
    final ArrayList navHosts = new ArrayList<>();
    for (final Object element : fragments) {
      if (element instanceof NavHostFragment) {
        navHosts.add(element);
      }
    }
    final Set newNavHosts = CollectionsKt.toSet(navHosts);
    // Detach from hosts that are gone and drop their destinations
    final Iterable removedHosts = SetsKt.minus(this.owner.currentNavHosts, newNavHosts);
    for (final NavHostFragment navHost : (Iterable<NavHostFragment>) removedHosts) {
      navHost.getNavController().removeOnDestinationChangedListener(owner.listener);
      // The sequence starts at the controller's last recorded destination, which is removed from
      // the map, and keeps applying ParentDestinationLookup until it yields null; a controller
      // with no recorded destination gives an empty set.
      final Set destinations = SequencesKt.toSet(SequencesKt.generateSequence(owner.lastDestinations.remove(navHost.getNavController()), ParentDestinationLookup.INSTANCE));
      final MutableStateFlow destinationsState = owner.currentState;
      Object prevValue;
      // The compare-and-set loop retries when another writer changes the state between the read
      // and the write, so concurrent updates are not overwritten.
      do {
        prevValue = destinationsState.getValue();
      } while (!destinationsState.compareAndSet(prevValue, SetsKt.minus((Set) prevValue, destinations)));
    }
    final Iterable addedHosts = SetsKt.minus(newNavHosts, this.owner.currentNavHosts);
    for (final NavHostFragment navHost : (Iterable<NavHostFragment>) addedHosts) {
      navHost.getNavController().addOnDestinationChangedListener(owner.listener);
    }
    // The set is stored only after both diffs, so the next emission is compared against this one.
    this.owner.currentNavHosts = newNavHosts;
    return Unit.INSTANCE;
  }
}
