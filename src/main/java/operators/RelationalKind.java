/*
 * Six comparison kinds, each marked with its matching symbol below.
 */
package operators;

public enum RelationalKind {
    EQ,  // ==
    NE,  // !=
    GT,  // >
    LT,  // <
    GTE, // >=
    LTE  // <=
}
