/*
 * Equality-or-inequality choice with two constants, where EQ comes first and NE second.
 */
package operators;

public enum EqualityMode {EQ, NE}
