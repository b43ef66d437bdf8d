/*
 * Comparison operators of a leaf condition: equality, inequality and orderings.
 */
package app.trigger.rules

enum class ComparisonOperator {
    EQ,
    NE,
    GT,
    GTE,
    LT,
    LTE
}
