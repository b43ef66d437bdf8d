/*
 * Comparator over NavDestination objects that counts the chain each destination starts, following
 * GraphParentGetter until it yields null, and sorts shorter chains first.
 */
package app.navigation.listeners;

import androidx.navigation.NavDestination;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.sequences.SequencesKt;

// Orders destinations by nesting depth, shallowest first
public final class DestinationDepthAscending implements Comparator {
  public DestinationDepthAscending(NavHostChangeReporter reporter) {
   }

   @Override
   public final int compare(Object a, Object b) {
      GraphParentGetter parentGetter = GraphParentGetter.INSTANCE;
      // The count includes the destination itself: if the getter yields two more nodes before
      // null, the count is 3. Chains are walked afresh on every comparison.
      int aCount = SequencesKt.count(SequencesKt.generateSequence((NavDestination) a, parentGetter));
      return ComparisonsKt.compareValues(aCount, SequencesKt.count(SequencesKt.generateSequence((NavDestination) b, parentGetter)));
   }
}
