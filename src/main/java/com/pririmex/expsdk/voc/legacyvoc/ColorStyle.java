/*
 * Pairs an icon resource id with a background color that is always the fixed light gray constant.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.graphics.Color;

public final class ColorStyle {

    public final int iconRes;
    public final int backgroundColor;

    public static final int LIGHT_GRAY = Color.parseColor("#F5F5F5");

    public ColorStyle(int iconRes) {
        this.iconRes = iconRes;
        backgroundColor = LIGHT_GRAY;
    }
}
