package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    public final FilteredFlow owner;
    public final int position;

    public IndexedClickListener(FilteredFlow owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FilteredFlow.onOptionClicked(owner, position);
    }
}
