/*
 * Deletes the key's stored entry; apply() updates the in-memory preferences at once and writes to
 * disk asynchronously.
 */
package app.valuetype

internal class PropertyRemover(
    private val storage: SharedPreferencesStorage,
    private val key: String
) : () -> Unit {

    override operator fun invoke() {
        storage.requireKey(key)
        
        val editor = storage.preferences.edit()
        editor.remove(key)
        editor.apply()
    }
}
