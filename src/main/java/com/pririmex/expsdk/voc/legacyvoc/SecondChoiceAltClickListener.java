/*
 * Forwards a click to the owner's option handler as index 1, whatever view this listener is
 * attached to.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

public final class SecondChoiceAltClickListener implements View.OnClickListener {

    public final ChoiceButtons owner;

    public SecondChoiceAltClickListener(ChoiceButtons owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ChoiceButtons.onOptionClicked(owner, 1);
    }
}
