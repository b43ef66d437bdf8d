/*
 * Two-way operator enum in which EQ tests equality and NE tests inequality.
 */
package operators;

public enum EqualityOp {
    EQ,
    NE
}
