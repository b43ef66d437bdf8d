/*
 * Two constants, APPEAR then DISAPPEAR; ordinals follow this declaration order.
 */
package app.event;

public enum VisibilityChange {
  APPEAR,
  DISAPPEAR
}
