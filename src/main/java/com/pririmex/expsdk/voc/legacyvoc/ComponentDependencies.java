package com.pririmex.expsdk.voc.legacyvoc;

import feedback.ThemeColors;
import theme.MobileAppPromptTheme;

/**
 * The dependencies for our components
 */
public final class ComponentDependencies {
    public final MobileAppPromptTheme sessionState;
    public final ThemeColors eventTracker;

    public ComponentDependencies(final ComponentHolder componentHolder) {
        this.sessionState = componentHolder.sessionState;
        this.eventTracker = componentHolder.eventTracker;
    }
}
