/*
 * Colours the creative gives one question, as strings that LegacyVocView parses with
 * Color.parseColor. When a colour is empty or unparseable, or the theme set through the SDK
 * overrides the creative, the matching colour of the SDK theme is used instead.
 */
package com.pririmex.expsdk.voc.legacyvoc;

public final class EmbeddedFeedbackQuestionAppearance {
    public String QuestionTextColor;
    public String RadioButtonFillColor;
    public String RadioButtonUnselectedCircleColor;
    public String Style;
    public String ButtonBorderColor;
    public String ButtonFillColor;
    public String ButtonTextColor;
    public String NoButtonBorderColor;
    public String NoButtonFillColor;
    public String NoButtonTextColor;
    public String StarsColor;
    public String BorderColor;
    public String FillColor;
    public String ThumbUpBorderColor;
    public String ThumbDownBorderColor;
    public String ThumbUpFillColor;
    public String ThumbDownFillColor;
    public String EmojiBorderColor;
    public String EmojiFillColor;
    public String EmojiTintColor;
}
