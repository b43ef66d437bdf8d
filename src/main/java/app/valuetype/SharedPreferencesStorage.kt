package app.valuetype

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import java.time.Instant

/**
 * Storage implementation using the Android SharedPreferences API with type information.
 */
internal class SharedPreferencesStorage(
    context: Application,
    name: String
) : KeyValueStorage {
    val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    
    /**
     * Validates that the given key is not empty.
     * @throws IllegalArgumentException if key is empty
     */
    internal fun requireKey(key: String) {
        require(key.isNotEmpty()) { "key cannot be empty" }
    }
    
    /**
     * Helper function to execute a block and handle exceptions.
     * Logs any failure and returns null in that case.
     */
    internal inline fun <T> executeAndLogErrors(
        key: String,
        action: String,
        block: () -> T?
    ): T? {
        return try {
            block()
        } catch (e: IllegalArgumentException) {
            PririmexLog.logError(LogTag.STORAGE, "Failed to $action \"$key\" property: ${e.message}.")
            null
        } catch (e: Exception) {
            PririmexLog.logError(LogTag.STORAGE, "Failed to $action \"$key\" property: unexpected error.")
            null
        }
    }
    
    /**
     * Reads a stored date property, or null if it is missing or unreadable.
     */
    fun getInstant(key: String): Instant? = executeAndLogErrors(key, "get", DatePropertyReader(this, key))

    fun getString(key: String): String? = executeAndLogErrors(key, "get", StringPropertyReader(this, key))

    fun getBoolean(key: String): Boolean? = executeAndLogErrors(key, "get", BooleanPropertyReader(this, key))

    fun getDouble(key: String): Double? = executeAndLogErrors(key, "get", NumberPropertyReader(this, key))

    fun <T : Any> setProperty(key: String, value: T, type: ValueType<T>) {
        executeAndLogErrors(key, "set", PropertyWriter(this, key, value, type))
    }

    fun removeProperty(key: String) {
        executeAndLogErrors(key, "remove", PropertyRemover(this, key))
    }
}
