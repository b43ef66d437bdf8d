/*
 * Records one button's laid-out width on the shared owner as capturedWidth, where
 * EqualWidthLayoutListener compares it with the other button's width.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.view.ViewTreeObserver;
import android.widget.Button;

public final class WidthCaptureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ChoiceButtons owner;
    public final Button button;

    public WidthCaptureLayoutListener(ChoiceButtons owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onGlobalLayout() {
        owner.capturedWidth = button.getWidth();
        // Removes itself after the first layout so later passes do not overwrite the stored width.
        button.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
