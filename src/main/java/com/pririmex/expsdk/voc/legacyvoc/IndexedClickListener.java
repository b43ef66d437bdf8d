/*
 * Reports a click as the option at the position given at construction, so one class serves any
 * number of buttons.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    public final ChoiceButtons owner;
    public final int position;

    public IndexedClickListener(ChoiceButtons owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ChoiceButtons.onOptionClicked(owner, position);
    }
}
