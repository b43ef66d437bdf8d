/*
 * Module-internal wrapper around a single destination key string.
 */
package embeddeddata

internal data class DestinationEmbeddedData(
    val key: String,
)
