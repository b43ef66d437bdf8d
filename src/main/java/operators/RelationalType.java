/*
 * Six comparison types, each annotated with the symbol it corresponds to.
 */
package operators;

public enum RelationalType {
    EQ,  // ==
    NE,  // !=
    GT,  // >
    LT,  // <
    GTE, // >=
    LTE  // <=
}
