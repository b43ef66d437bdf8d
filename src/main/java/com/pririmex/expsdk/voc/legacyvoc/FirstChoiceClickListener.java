package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

public final class FirstChoiceClickListener implements View.OnClickListener {

    public final FilteredFlow owner;

    public FirstChoiceClickListener(FilteredFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FilteredFlow.onOptionClicked(owner, 0);
    }
}
