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
  public final FragmentChangeReporter stateHolder;
  public final ScreenChangeLogger callback;

  public FragmentVisibilityCollector(final FragmentChangeReporter stateHolder, final ScreenChangeLogger callback) {
    this.stateHolder = stateHolder;
    this.callback = callback;
  }

  @Override
  public final Object emit(final Object value, final Continuation continuation) {
    final Set newFragments = (Set) value;
    // Fragments no longer present are reported as gone
    final Iterable removedFragments = SetsKt.minus(this.stateHolder.lastFragments, newFragments);
    final FragmentChangeReporter stateHolder = this.stateHolder;
    final ScreenChangeLogger callback = this.callback;
    for (final Fragment it : (Iterable<Fragment>) removedFragments) {
      callback.invoke(FragmentChangeReporter.buildFragmentEvent(stateHolder, it, VisibilityChange.DISAPPEAR));
    }
    final Iterable addedFragments = SetsKt.minus(newFragments, this.stateHolder.lastFragments);
    final FragmentChangeReporter stateHolder2 = this.stateHolder;
    final ScreenChangeLogger callback2 = this.callback;
    for (final Fragment it2 : (Iterable<Fragment>) addedFragments) {
      callback2.invoke(FragmentChangeReporter.buildFragmentEvent(stateHolder2, it2, VisibilityChange.APPEAR));
    }
    this.stateHolder.lastFragments = newFragments;
    return Unit.INSTANCE;
  }
}
