/*
 * Comparator over NavDestination objects that counts the chain each destination starts, following
 * GraphParentGetter until it yields null, and sorts longer chains first.
 */
package app.navigation.listeners;

import androidx.navigation.NavDestination;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.sequences.SequencesKt;

// Orders destinations by nesting depth, deepest first
public final class DestinationDepthDescending implements Comparator {
  public DestinationDepthDescending(NavHostChangeReporter reporter) {
   }

   @Override
   public final int compare(Object a, Object b) {
      GraphParentGetter parentGetter = GraphParentGetter.INSTANCE;
      int bCount = SequencesKt.count(SequencesKt.generateSequence((NavDestination) b, parentGetter));
      // Arguments are swapped relative to ascending order: with counts a=3 and b=1,
      // compareValues(1, 3) is negative, so a sorts before b.
      return ComparisonsKt.compareValues(bCount, SequencesKt.count(SequencesKt.generateSequence((NavDestination) a, parentGetter)));
   }
}
