/*
 * Click handler for a pop-over button. It forwards the button's Action to the fragment's callback,
 * cast to PririmexPopOverActivity, and finishes the host activity when no callback is set.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final PririmexPopOverFragment fragment;
    public final ButtonOptions options;

    public ButtonClickListener(PririmexPopOverFragment fragment, ButtonOptions options) {
        this.fragment = fragment;
        this.options = options;
    }

    public final void onClick(View it) {
        PopOverCallback popOverCallback = this.fragment.callback;
        if (popOverCallback != null) {
            ((PririmexPopOverActivity) popOverCallback).onButtonClicked(this.options.Action);
        } else {
            this.fragment.getActivity().finish();
        }
    }
}
