/*
 * Keeps one lazily built manager that shares the global PreferencesStore and holds a ColorStyle
 * built from the close icon and a ComponentDependencies object.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import com.pririmex.expsdk.R;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class LegacyVocManager {

    public final ColorStyle style;
    public final PreferencesStore preferences;
    public final ComponentDependencies dependencies;
    public static LegacyVocManager instance;

    public LegacyVocManager() {
        new ConcurrentHashMap<>();
        // Builds the store with a null argument only when none exists yet, so later managers reuse
        // it.
        if (PreferencesStore.instance == null) {
            PreferencesStore.instance = new PreferencesStore(null);
        }
        preferences = PreferencesStore.instance;
        style = new ColorStyle(R.drawable.ic_close_black_24dp);
        dependencies = new ComponentDependencies(new ComponentHolder());
        Executors.newScheduledThreadPool(2);
    }

    public static LegacyVocManager getInstance() {
        // Built on the first call; later calls return the same object.
        if (instance == null) {
            instance = new LegacyVocManager();
        }
        return instance;
    }
}
