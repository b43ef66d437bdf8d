package app.valuetype

/**
 * Typed key-value storage of custom properties; its users hold it by this type and read and write it
 * through [SharedPreferencesStorage].
 */
interface KeyValueStorage
