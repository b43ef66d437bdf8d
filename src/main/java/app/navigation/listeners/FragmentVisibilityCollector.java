/*
 * Reports fragment visibility by diffing each emitted fragment set against the reporter's last
 * set. Fragments that left get DISAPPEAR events first, then new ones get APPEAR events, all
 * through the screen-change callback. Neither batch is sorted, so order within a batch follows set
 * iteration.
 */
package app.navigation.listeners;

import androidx.fragment.app.Fragment;

import java.util.Set;

import app.event.VisibilityChange;
import app.report.ScreenChangeLogger;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class FragmentVisibilityCollector implements FlowCollector {
  public final FragmentChangeReporter reporter;
  public final ScreenChangeLogger callback;

  public FragmentVisibilityCollector(final FragmentChangeReporter reporter, final ScreenChangeLogger callback) {
    this.reporter = reporter;
    this.callback = callback;
  }

  @Override
  public final Object emit(final Object value, final Continuation continuation) {
    final Set newFragments = (Set) value;
    // Fragments no longer present are reported as gone
    final Iterable removedFragments = SetsKt.minus(this.reporter.lastFragments, newFragments);
    for (final Fragment fragment : (Iterable<Fragment>) removedFragments) {
      callback.invoke(FragmentChangeReporter.buildFragmentEvent(reporter, fragment, VisibilityChange.DISAPPEAR));
    }
    // Fragments present in both the old and new sets produce no event.
    final Iterable addedFragments = SetsKt.minus(newFragments, this.reporter.lastFragments);
    for (final Fragment fragment : (Iterable<Fragment>) addedFragments) {
      callback.invoke(FragmentChangeReporter.buildFragmentEvent(reporter, fragment, VisibilityChange.APPEAR));
    }
    // This set is saved after reporting so the next emission is diffed against it.
    this.reporter.lastFragments = newFragments;
    return Unit.INSTANCE;
  }
}
