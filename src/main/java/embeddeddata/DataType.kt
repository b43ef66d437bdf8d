/*
 * Value types an embedded data item may carry: number, text, flag, date-time.
 */
package embeddeddata

enum class DataType {
    DOUBLE,
    STRING,
    BOOLEAN,
    DATETIME
}
