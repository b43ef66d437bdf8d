/*
 * Takes the prompt theme and theme colors from a ComponentHolder and exposes them as one final
 * pair for components.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import feedback.ThemeColors;
import theme.MobileAppPromptTheme;

/**
 * The dependencies for our components
 */
public final class ComponentDependencies {
    public final MobileAppPromptTheme promptTheme;
    public final ThemeColors themeColors;

    /**
     * Shares the holder's own theme objects rather than copies; a null holder throws
     * NullPointerException.
     */
    public ComponentDependencies(final ComponentHolder componentHolder) {
        this.promptTheme = componentHolder.promptTheme;
        this.themeColors = componentHolder.themeColors;
    }
}
