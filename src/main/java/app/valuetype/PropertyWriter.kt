/*
 * Stores a value as a JSON string holding the ValueType's typeName and formatted value, the
 * envelope that the property readers parse and check.
 */
package app.valuetype

import org.json.JSONObject

internal class PropertyWriter<T : Any>(
    private val storage: SharedPreferencesStorage,
    private val key: String,
    private val value: T,
    private val type: ValueType<T>
) : () -> Unit {

    override operator fun invoke() {
        storage.requireKey(key)
        
        val json = JSONObject()
        json.put("type", type.typeName)
        json.put("value", type.format(value))
        
        val editor = storage.preferences.edit()
        editor.putString(key, json.toString())
        editor.apply()
    }
}
