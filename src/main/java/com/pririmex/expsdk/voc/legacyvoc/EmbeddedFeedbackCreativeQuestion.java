/*
 * One question of the creative: a choice's NextAction names it by QID, Format picks its widgets,
 * Style its look.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import java.util.List;

public final class EmbeddedFeedbackCreativeQuestion {
    public String SurveyQuestionId;
    public String QID;
    public String Format;
    public String Style;
    public String QuestionText;
    public EmbeddedFeedbackQuestionAppearance Appearance;
    public List<EmbeddedFeedbackChoice> Choices;
}
