/*
 * Module-internal record of a source key and its data type.
 */
package embeddeddata

internal data class SourceEmbeddedData(
    val key: String,
    val dataType: DataType,
)
