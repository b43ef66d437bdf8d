package com.pririmex.expsdk.voc.legacyvoc;

import java.io.Serializable;

/**
 * A button of the pop-over: its label and the action handed to the hosting activity when it is clicked.
 */
public final class ButtonOptions implements Serializable {
    public final String Text;
    public final String Action;

    public ButtonOptions(String text, String action) {
        this.Text = text;
        this.Action = action;
    }
}
