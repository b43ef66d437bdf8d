/*
 * A creative's definition as plain public fields; display requires Options to be set.
 */
package com.pririmex.expsdk.voc.legacyvoc;

public final class EmbeddedFeedbackCreativeDefinition {
    public String BrandID;
    public String CreativeID;
    public String Revision;
    public String Type;
    public String ZoneID;
    public EmbeddedFeedbackCreativeOptions Options;
}
