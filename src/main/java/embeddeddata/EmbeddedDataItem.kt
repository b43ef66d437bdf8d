/*
 * Module-internal pairing of a source entry with a destination entry.
 */
package embeddeddata

internal data class EmbeddedDataItem(
    val sourceEmbeddedData: SourceEmbeddedData,
    val destinationEmbeddedData: DestinationEmbeddedData,
) {
    companion object {
        /**
         * Fixed set of five key names, held once in the companion object.
         */
        val metadataKeys = setOf(
            "SDK_VERSION",
            "APP_VERSION",
            "DEVICE_ID",
            "DEVICE_MODEL",
            "OPERATING_SYSTEM"
        )
    }
}
