/*
 * Enumerates four configuration entries, each bound at construction to its own fixed string, which
 * callers read from the public key field.
 */
package init;

public enum ConfigKey {
    SDK_KEY("pririmex_sdk_key"),
    SCREEN_AUTO_CAPTURE_ACTIVITIES("pririmex_screen_auto_capture_activities"),
    SCREEN_AUTO_CAPTURE_FRAGMENTS("pririmex_screen_auto_capture_fragments"),
    SCREEN_AUTO_CAPTURE_NAVIGATION_API("pririmex_screen_auto_capture_navigation_api");

    public final String key;

    ConfigKey(String key) {
        this.key = key;
    }
}
