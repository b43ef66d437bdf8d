/*
 * One choice of a question; answering it sends CId and follows NextAction.
 */
package com.pririmex.expsdk.voc.legacyvoc;

public final class EmbeddedFeedbackChoice {
    public String CId;
    public String Display;
    public String Type;
    public boolean PostResponse;
    public String NextAction;
    public boolean Active;
}
