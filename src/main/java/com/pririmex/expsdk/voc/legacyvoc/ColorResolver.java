/*
 * Turns a color resource id into an int color through the stored context, falling back to opaque
 * black when the resource cannot be found.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

public final class ColorResolver {

    public final Context context;

    public ColorResolver(Context context) {
        this.context = context;
    }

    public final int getColor(int colorRes) {
        try {
            return ContextCompat.getColor(context, colorRes);
        } catch (Resources.NotFoundException ignored) {
            return Color.BLACK;
        }
    }
}
