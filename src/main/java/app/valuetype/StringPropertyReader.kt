/*
 * Reads a stored property as a String, returning null when no string is stored under the key. The
 * stored text must parse as a JSON object tagged with type STRING, and its value field is returned
 * unchanged.
 */
package app.valuetype

import org.json.JSONObject

internal class StringPropertyReader(
    private val storage: SharedPreferencesStorage,
    private val key: String
) : () -> String? {

    override operator fun invoke(): String? {
        storage.requireKey(key)
        
        val jsonString = storage.preferences.getString(key, null) ?: return null
        
        val json = try {
            JSONObject(jsonString)
        } catch (e: Exception) {
            // Try to extract the type from the malformed JSON to provide better error messages
            val actualType = TypeNameExtractor.extractTypeName(jsonString)
            
            // If the malformed text still names another type, a type mismatch is reported instead
            // of the parse error.
            if (actualType != null && actualType != "STRING") {
                throw IllegalArgumentException("Property accessed as STRING but stored as $actualType")
            }
            
            throw IllegalArgumentException("Invalid JSON format: ${e.message}")
        }
        
        val storedType = json.getString("type")
        
        if (storedType != "STRING") {
            throw IllegalArgumentException("Property accessed as STRING but stored as $storedType")
        }
        
        return json.getString("value")
    }
}
