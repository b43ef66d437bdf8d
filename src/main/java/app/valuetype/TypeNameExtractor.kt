package app.valuetype

/**
 * Utility function to extract the type name from a potentially malformed JSON string.
 * Uses a simple regex pattern to find the type field.
 */
internal object TypeNameExtractor {
    fun extractTypeName(json: String): String? {
        return try {
            val typePattern = """"type"\s*:\s*"([^"]+)"""".toRegex()
            typePattern.find(json)?.groupValues?.get(1)
        } catch (ex: Exception) {
            null
        }
    }
}
