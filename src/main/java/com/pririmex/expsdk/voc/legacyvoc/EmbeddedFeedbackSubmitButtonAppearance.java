/*
 * Label and colours of the submit button; empty colours fall back to the theme.
 */
package com.pririmex.expsdk.voc.legacyvoc;

public final class EmbeddedFeedbackSubmitButtonAppearance {
    public String ButtonTextColor;
    public String ButtonFillColor;
    public String ButtonText;
}
