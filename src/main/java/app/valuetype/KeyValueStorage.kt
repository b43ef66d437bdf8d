package app.valuetype

import java.time.Instant

/**
 * Typed key-value storage of custom properties.
 */
interface KeyValueStorage {
    fun <T : Any> setProperty(key: String, value: T, type: ValueType<T>)
    fun getString(key: String): String?
    fun getBoolean(key: String): Boolean?
    fun getDouble(key: String): Double?
    fun getInstant(key: String): Instant?
    fun removeProperty(key: String)
}
