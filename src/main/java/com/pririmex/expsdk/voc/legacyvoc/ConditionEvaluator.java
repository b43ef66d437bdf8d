/*
 * Evaluates an ordered condition list as an OR of AND groups: base or AND items extend the current
 * group, an OR item starts a new one, and the result is true once any group has all members true.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import java.util.ArrayList;

public abstract class ConditionEvaluator {

    public boolean evaluateLogic(ArrayList<? extends Condition> conditions) {
        // An empty list is false, never vacuously true.
        if (conditions.isEmpty()) {
            return false;
        }

        ArrayList<ArrayList<Condition>> orGroups = new ArrayList<>();
        ArrayList<Condition> currentAndGroup = new ArrayList<>();

        for (Condition condition : conditions) {
            // Base is checked first, so an item flagged both base and OR stays in the current AND
            // group.
            if (condition.isBaseCondition() || condition.hasAndConjunction()) {
                currentAndGroup.add(condition);
            } else if (condition.hasOrConjunction()) {
                // The group so far is copied and closed; e.g. [base A, AND B, OR C] gives groups
                // {A,B} and {C}.
                orGroups.add(new ArrayList<>(currentAndGroup));
                currentAndGroup = new ArrayList<>();
                currentAndGroup.add(condition);
            } else {
                // An item with none of the three flags makes the whole list false, even if some
                // group would pass.
                return false;
            }
        }

        orGroups.add(new ArrayList<>(currentAndGroup));

        for (ArrayList<Condition> andGroup : orGroups) {
            // An empty group arises when the first item is an OR one.
            if (andGroup.isEmpty()) {
                continue;
            }

            boolean allTrue = true;
            for (Condition condition : andGroup) {
                if (!condition.evaluate()) {
                    allTrue = false;
                    break;
                }
            }

            if (allTrue) {
                return true;
            }
        }

        return false;
    }
}
