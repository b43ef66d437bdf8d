/*
 * Two constants that separate equality from inequality; EQ has ordinal zero.
 */
package operators;

public enum EqualityKind {EQ, NE}
