/*
 * Handles a tap on the feedback view's close button. It cancels any open bottom sheet and closes
 * the view, then shows the display-text question if the creative has one, or else finishes the
 * hosting activity.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.app.Activity;
import android.view.View;

/**
 * Listens for a click on the voc view close button
 *
 */
public final class FeedbackCloseListener implements View.OnClickListener {
    public final LegacyVocView owner;

    public FeedbackCloseListener(final LegacyVocView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final LegacyVocView vocView = owner;

        if (vocView.bottomSheetDialog != null) {
            vocView.bottomSheetDialog.cancel();
        }

        vocView.close();

        // Takes the first question whose Format equals the display-text format. The loop only
        // decides which branch runs below.
        EmbeddedFeedbackCreativeQuestion displayTextQuestion = null;
        for (EmbeddedFeedbackCreativeQuestion question : vocView.creative.Questions) {
            if (question.Format.equals("embedded-feedback-question-format-display-text")) {
                displayTextQuestion = question;
                break;
            }
        }

        if (null != displayTextQuestion) {
            vocView.showDisplayTextQuestion();
        } else {
            ((Activity) vocView.context).finish();
        }
    }
}
