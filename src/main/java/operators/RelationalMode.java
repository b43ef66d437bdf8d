/*
 * Six comparison modes, listed in the same order as their symbols.
 */
package operators;

public enum RelationalMode {
    EQ,  // ==
    NE,  // !=
    GT,  // >
    LT,  // <
    GTE, // >=
    LTE  // <=
}
