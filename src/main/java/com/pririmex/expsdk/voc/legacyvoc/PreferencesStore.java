/*
 * Wraps one private SharedPreferences file reached through an application-level context, reading
 * strings, parsed doubles and longs, and writing current-time timestamps under plain, prefixed or
 * composite keys. Every method fetches the file through getPreferences, which logs and returns
 * null when no context is set, so reads then give null and writes do nothing.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class PreferencesStore {

    public static PreferencesStore instance;
    public Context context;

    public PreferencesStore(Context context) {
        if (context == null) return;

        // Non-application contexts are swapped for their application context, so the store keeps
        // the app-wide one rather than, e.g., an Activity.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
    }

    public final String getString(String key) {
        SharedPreferences prefs = getPreferences();
        if (prefs == null) return null;
        return prefs.getString(key, null);
    }

    public final Double getDouble(String key) {
        SharedPreferences prefs = getPreferences();
        if (prefs == null) return null;
        // Doubles are stored as strings; the contains check returns null before parseDouble could
        // be handed a null string.
        if (!prefs.contains(key)) return null;
        return Double.parseDouble(prefs.getString(key, null));
    }

    public final Long getLong(String key) {
        SharedPreferences prefs = getPreferences();
        if (prefs == null) return null;
        // Without the contains check the 0L default could not be told apart from a stored zero.
        if (!prefs.contains(key)) return null;
        return prefs.getLong(key, 0L);
    }

    public final void markKey(String key) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // Written under "QST_" plus the key, so a getLong reading it back must add that prefix
            // itself.
            prefs.edit().putLong("QST_" + key, System.currentTimeMillis()).apply();
        }
    }

    public final void removeKey(String key) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            prefs.edit().remove("QST_" + key).apply();
        }
    }

    public final void saveTimestamp(String left, String right, String keyword) {
        SharedPreferences prefs = getPreferences();
        // E.g. "a", "b", "c" gives the key "a_b_c".
        final String compositeKey = left + "_" + right + "_" + keyword;
        if (prefs != null) {
            prefs.edit().putLong(compositeKey, System.currentTimeMillis()).apply();
        }
    }

    public final SharedPreferences getPreferences() {
        if (context == null) {
            Log.e("Pririmex", "Unable to get shared properties. Ensure the context is set");
            return null;
        }
        return context.getSharedPreferences("com.pririmex.pririmex.PRIRIMEX", Context.MODE_PRIVATE);
    }
}
