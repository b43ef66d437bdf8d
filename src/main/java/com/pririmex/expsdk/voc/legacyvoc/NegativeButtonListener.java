/*
 * Click handler for the pop-over's negative button. It reports the fixed action "negative" to the
 * fragment's callback, cast to PririmexPopOverActivity, and finishes the host activity only when
 * no callback is set.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

public final class NegativeButtonListener implements View.OnClickListener {
    public final PririmexPopOverFragment fragment;

    public NegativeButtonListener(PririmexPopOverFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View it) {
        PopOverCallback popOverCallback;
        if ((popOverCallback = this.fragment.callback) != null) {
            ((PririmexPopOverActivity) popOverCallback).onButtonClicked("negative");
            return;
        }

        this.fragment.getActivity().finish();
    }
}
