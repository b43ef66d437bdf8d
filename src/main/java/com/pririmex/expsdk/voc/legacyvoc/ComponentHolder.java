package com.pririmex.expsdk.voc.legacyvoc;

import feedback.ThemeColors;
import theme.MobileAppPromptTheme;

/**
 * The container for all of the variables that we need to instantiate components.
 */
public final class ComponentHolder {
    /**
     * Each holder builds its own theme objects, so separate holders never share them.
     */
    public final MobileAppPromptTheme promptTheme = new MobileAppPromptTheme();
    public final ThemeColors themeColors = new ThemeColors();
}
