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
    private inline fun <T> executeAndLogErrors(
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
}
