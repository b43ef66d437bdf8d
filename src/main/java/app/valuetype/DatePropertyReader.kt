/*
 * Reads a stored property back as an Instant, returning null when no string is stored under the
 * key. The stored string must be a JSON object whose type field is DATE, and its value field is
 * passed to DateType.parseDate.
 */
package app.valuetype

import org.json.JSONObject
import java.time.Instant

internal class DatePropertyReader(
    private val storage: SharedPreferencesStorage,
    private val key: String
) : () -> Instant? {

    override operator fun invoke(): Instant? {
        storage.requireKey(key)
        
        val jsonString = storage.preferences.getString(key, null) ?: return null
        
        val json = try {
            JSONObject(jsonString)
        } catch (e: Exception) {
            // Try to extract the type from the malformed JSON to provide better error messages
            val actualType = TypeNameExtractor.extractTypeName(jsonString)
            
            // A type name other than DATE is reported as a type mismatch, ahead of the generic
            // parse error.
            if (actualType != null && actualType != "DATE") {
                throw IllegalArgumentException("Property accessed as DATE but stored as $actualType")
            }
            
            throw IllegalArgumentException("Invalid JSON format: ${e.message}")
        }
        
        val storedType = json.getString("type")
        
        if (storedType != "DATE") {
            throw IllegalArgumentException("Property accessed as DATE but stored as $storedType")
        }
        
        val value = json.getString("value")
        return DateType.parseDate(value)
    }
}
