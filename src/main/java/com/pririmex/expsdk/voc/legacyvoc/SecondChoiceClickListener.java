/*
 * Click handler that forwards every tap to ChoiceButtons.onOptionClicked for its owner, always
 * with option index 1.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

public final class SecondChoiceClickListener implements View.OnClickListener {

    public final ChoiceButtons owner;

    public SecondChoiceClickListener(ChoiceButtons owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ChoiceButtons.onOptionClicked(owner, 1);
    }
}
