/*
 * Seven day constants from SUNDAY to SATURDAY, so SUNDAY has ordinal zero.
 */
package app.condition;

public enum WeekDay {
  SUNDAY,
  MONDAY,
  TUESDAY,
  WEDNESDAY,
  THURSDAY,
  FRIDAY,
  SATURDAY
}
