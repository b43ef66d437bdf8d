/*
 * Holds one static, mutable instance slot, which nothing shown here creates or assigns.
 */
package com.pririmex.expsdk.voc.legacyvoc;

public final class SurveyStateHolder {
    public static SurveyStateHolder instance;
}
