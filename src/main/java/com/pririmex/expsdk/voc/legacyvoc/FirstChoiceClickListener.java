/*
 * Routes a click on its view to ChoiceButtons.onOptionClicked with the fixed index 0, which ties
 * that view to the first option.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

public final class FirstChoiceClickListener implements View.OnClickListener {

    public final ChoiceButtons owner;

    public FirstChoiceClickListener(ChoiceButtons owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ChoiceButtons.onOptionClicked(owner, 0);
    }
}
