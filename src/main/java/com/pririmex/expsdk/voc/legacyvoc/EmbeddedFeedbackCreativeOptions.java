/*
 * The creative as a whole: its questions, its submit button's look, its translation tables, and
 * whether the SDK's theme replaces its colours.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import java.util.List;
import java.util.Map;

public final class EmbeddedFeedbackCreativeOptions {
    public String SurveyVersionId;
    public EmbeddedFeedbackSubmitButtonAppearance SubmitButtonAppearance;
    public List<EmbeddedFeedbackCreativeQuestion> Questions;
    public Map<String, Map<String, String>> Translations;
    public boolean themeOverriddenThroughSdk;
}
