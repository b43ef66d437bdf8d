/*
 * Builds a lookup table from each java.time.DayOfWeek ordinal to a day number, running from 1 for
 * Sunday to 7 for Saturday, so callers can index it by ordinal instead of switching on the enum.
 */
package app.condition;

import java.time.DayOfWeek;

public abstract class DayOfWeekMap {
  // Maps each DayOfWeek ordinal to a 1-based index, starting at Sunday
  public static final int[] dayOfWeek;

  static {
    // The table is sized from the runtime enum, and each store is guarded so a missing constant
    // leaves its slot at 0 instead of failing class setup; for example MONDAY, ordinal 0, maps to
    // 2.
    int[] mapping = new int[DayOfWeek.values().length];
    try {
      mapping[DayOfWeek.SUNDAY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[DayOfWeek.MONDAY.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[DayOfWeek.TUESDAY.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[DayOfWeek.WEDNESDAY.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[DayOfWeek.THURSDAY.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[DayOfWeek.FRIDAY.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[DayOfWeek.SATURDAY.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    dayOfWeek = mapping;
  }
}
