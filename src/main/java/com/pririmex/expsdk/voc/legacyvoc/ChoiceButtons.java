package com.pririmex.expsdk.voc.legacyvoc;

/**
 * The choices of one question shown as buttons (two choices, or an indexed row of stars or emoji).
 * Keeps the widths that the layout listeners use to give both buttons of a pair the same width.
 */
public final class ChoiceButtons {

    public final LegacyVocView view;
    public final EmbeddedFeedbackCreativeQuestion question;
    /**
     * Both widths start at 0 and hold no measured width before a layout pass.
     */
    public int measuredWidth;
    public int capturedWidth;

    public ChoiceButtons(LegacyVocView view, EmbeddedFeedbackCreativeQuestion question) {
        this.view = view;
        this.question = question;
    }

    /**
     * Answers without free text. An index outside the choices is ignored by answer.
     */
    public static void onOptionClicked(ChoiceButtons buttons, int index) {
        buttons.view.answer(buttons.question, index, null);
    }
}
