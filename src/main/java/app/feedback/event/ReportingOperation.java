/*
 * Lists five reporting operations, from INITIATE through SUBMIT or DISMISS.
 */
package app.feedback.event;

public enum ReportingOperation {
  INITIATE,
  DISPLAY,
  ENGAGE,
  SUBMIT,
  DISMISS
}
