/*
 * Two constants, MANUAL then AUTO; ordinals follow this declaration order.
 */
package app.event;

public enum TriggerMode {
  MANUAL,
  AUTO
}
