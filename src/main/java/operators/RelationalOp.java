/*
 * Six comparison operators with no symbols attached, where EQ has ordinal zero.
 */
package operators;

public enum RelationalOp {
    EQ,
    NE,
    GT,
    LT,
    GTE,
    LTE
}
