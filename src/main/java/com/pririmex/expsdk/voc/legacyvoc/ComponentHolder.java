package com.pririmex.expsdk.voc.legacyvoc;

import feedback.ThemeColors;
import theme.MobileAppPromptTheme;

/**
 * The container for all of the variables that we need to instantiate components.
 */
public final class ComponentHolder {
    public final MobileAppPromptTheme sessionState = new MobileAppPromptTheme();
    public final ThemeColors eventTracker = new ThemeColors();
}
