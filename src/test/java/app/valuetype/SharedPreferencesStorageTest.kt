/*
 * Checks SharedPreferencesStorage's typed properties: each value is saved as a JSON string holding
 * its type and value; typed getters return null when the key is missing, holds another type or
 * holds malformed JSON; an empty key is not written; and removeProperty deletes the preference
 * itself.
 */
package app.valuetype

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesStorageTest {
    // built as SdkComponents builds the app's property store
    private val storage = SharedPreferencesStorage(RuntimeEnvironment.getApplication(), "com.pririmex.expsdk")

    @Test
    fun eachTypeRoundTrips() {
        val date = Instant.ofEpochMilli(1_700_000_000_123)
        storage.setProperty("s", "plan A", StringType)
        storage.setProperty("b", true, BooleanType.INSTANCE)
        storage.setProperty("n", 4.5, NumberType.INSTANCE)
        storage.setProperty("d", date, DateType)

        assertEquals("plan A", storage.getString("s"))
        assertEquals(true, storage.getBoolean("b"))
        assertEquals(4.5, storage.getDouble("n")!!, 0.0)
        assertEquals(date, storage.getInstant("d"))
        // A date is saved under type DATE as its epoch milliseconds, written as a string.
        assertEquals("""{"type":"DATE","value":"1700000000123"}""", storage.preferences.getString("d", null))
        assertNull(storage.getString("missing"))
    }

    @Test
    fun wrongTypeOrMalformedValueGivesNull() {
        storage.setProperty("n", 1.0, NumberType.INSTANCE)
        // A number read through any other typed getter gives null.
        assertNull(storage.getString("n"))
        assertNull(storage.getBoolean("n"))
        assertNull(storage.getInstant("n"))

        // Truncated JSON written straight into the preferences reads back as null.
        storage.preferences.edit().putString("bad", """{"type":"STRING", "value": """).commit()
        assertNull(storage.getString("bad"))
    }

    @Test
    fun emptyKeyIsRefused() {
        storage.setProperty("", "x", StringType)
        assertFalse(storage.preferences.contains(""))
        assertNull(storage.getString(""))
    }

    @Test
    fun removePropertyRemoves() {
        storage.setProperty("s", "x", StringType)
        storage.removeProperty("s")
        assertNull(storage.getString("s"))
        assertFalse(storage.preferences.contains("s"))
    }
}
