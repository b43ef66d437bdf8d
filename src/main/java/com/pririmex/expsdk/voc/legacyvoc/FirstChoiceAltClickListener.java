/*
 * Forwards a click to the owner's option handler as index 0, the same index
 * FirstChoiceClickListener sends.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

public final class FirstChoiceAltClickListener implements View.OnClickListener {

    public final ChoiceButtons owner;

    public FirstChoiceAltClickListener(ChoiceButtons owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ChoiceButtons.onOptionClicked(owner, 0);
    }
}
