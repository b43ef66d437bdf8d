package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

public final class SecondChoiceClickListener implements View.OnClickListener {

    public final FilteredFlow owner;

    public SecondChoiceClickListener(FilteredFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FilteredFlow.onOptionClicked(owner, 1);
    }
}
