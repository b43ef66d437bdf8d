/*
 * Converts dp to whole pixels by scaling with densityDpi / 160, truncating toward zero; for
 * example, 10 dp at 480 dpi gives 30 px.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.content.res.Resources;

public abstract class DensityUtils {

    public static int toPixels(float dp, Resources resources) {
        return (int) ((( resources.getDisplayMetrics().densityDpi * 1.0f ) / 160.0f) * dp);
    }
}
