/*
 * Six trigger kinds; ordinals run from CUSTOM_PROPERTY at zero upward.
 */
package app.trigger;

public enum TriggerType {
  CUSTOM_PROPERTY,
  SCREEN_CHANGE,
  SAMPLING,
  CUSTOM_EVENT,
  TIME_MS_BETWEEN,
  SURVEY_TAKEN
}
