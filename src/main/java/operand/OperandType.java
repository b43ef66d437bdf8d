/*
 * Twelve operand kinds, where each date or time kind has a LOCAL variant.
 */
package operand;

public enum OperandType {
    STRING,
    INTEGER,
    DOUBLE,
    BOOLEAN,
    DATETIME,
    DATETIME_LOCAL,
    DATE,
    DATE_LOCAL,
    TIME,
    TIME_LOCAL,
    DAY_OF_WEEK,
    DAY_OF_WEEK_LOCAL
}
