/*
 * Contract for a self-evaluating condition that reports which conjunction links it.
 */
package com.pririmex.expsdk.voc.legacyvoc;

public interface Condition {
    boolean evaluate();

    boolean isBaseCondition();

    boolean hasAndConjunction();

    boolean hasOrConjunction();
}
