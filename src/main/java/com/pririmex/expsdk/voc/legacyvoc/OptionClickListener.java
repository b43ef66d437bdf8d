package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

/**
 * Listens for a click on an option of the voc view
 *
 */
public final class OptionClickListener implements View.OnClickListener {
    public final int index;
    public final LegacyVocView owner;

    public OptionClickListener(final LegacyVocView owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        LegacyVocView.selectOption(owner, index);
    }
}
