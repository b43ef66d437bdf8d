package com.pririmex.expsdk.voc.legacyvoc;

/**
 * The choices of one question shown as buttons (two choices, or an indexed row of stars or emoji).
 * Keeps the widths that the layout listeners use to give both buttons of a pair the same width.
 */
public final class FilteredFlow {

    public final LegacyVocView view;
    public final EmbeddedFeedbackCreativeQuestion question;
    public int measuredWidth;
    public int capturedWidth;

    public FilteredFlow(LegacyVocView view, EmbeddedFeedbackCreativeQuestion question) {
        this.view = view;
        this.question = question;
    }

    public static void onOptionClicked(FilteredFlow flow, int index) {
        flow.view.answer(flow.question, index, null);
    }
}
