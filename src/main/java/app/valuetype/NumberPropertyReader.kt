/*
 * Reads a stored property as a Double, or null if nothing is stored under the key. It expects the
 * JSON envelope that PropertyWriter produces, with type NUMBER and the value held as a string.
 */
package app.valuetype

import org.json.JSONObject

internal class NumberPropertyReader(
    private val storage: SharedPreferencesStorage,
    private val key: String
) : () -> Double? {

    override operator fun invoke(): Double? {
        storage.requireKey(key)
        
        val jsonString = storage.preferences.getString(key, null) ?: return null
        
        val json = try {
            JSONObject(jsonString)
        } catch (e: Exception) {
            // Try to extract the type from the malformed JSON to provide better error messages
            val actualType = TypeNameExtractor.extractTypeName(jsonString)
            
            if (actualType != null && actualType != "NUMBER") {
                throw IllegalArgumentException("Property accessed as NUMBER but stored as $actualType")
            }
            
            throw IllegalArgumentException("Invalid JSON format: ${e.message}")
        }
        
        // getString throws a JSONException when the type field is absent.
        val storedType = json.getString("type")
        
        if (storedType != "NUMBER") {
            throw IllegalArgumentException("Property accessed as NUMBER but stored as $storedType")
        }
        
        val value = json.getString("value")
        return value.toDouble()
    }
}
