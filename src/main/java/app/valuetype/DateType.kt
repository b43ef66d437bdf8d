package app.valuetype

import java.time.Instant

// DATE value type implementation
internal object DateType : ValueType<Instant>("DATE") {
    override fun format(value: Instant): String = value.toEpochMilli().toString() // Store as milliseconds since epoch
    
    fun parseDate(value: String): Instant {
        return Instant.ofEpochMilli(value.toLong())
    }
}
