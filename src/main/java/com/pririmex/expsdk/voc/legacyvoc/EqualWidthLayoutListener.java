/*
 * Gives two choice buttons the same width after layout by storing the first button's width on the
 * shared owner and comparing it with the width captured earlier.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.view.ViewTreeObserver;
import android.widget.Button;

public final class EqualWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ChoiceButtons owner;
    public final Button firstButton;
    public final Button secondButton;

    public EqualWidthLayoutListener(ChoiceButtons owner, Button firstButton, Button secondButton) {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void onGlobalLayout() {
        owner.measuredWidth = firstButton.getWidth();
        // The wider value wins: with captured 120 and measured 90, the first button becomes 120,
        // while 90 and 120 set the second button to 120.
        if (owner.capturedWidth > owner.measuredWidth) {
            firstButton.setWidth(owner.capturedWidth);
        } else {
            secondButton.setWidth(owner.measuredWidth);
        }
        // Detaches after one pass, so the width is set once and not on every later layout.
        firstButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
