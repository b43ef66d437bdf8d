package app.feedback.event;

public enum SurveyStage {
  INITIATE,
  DISPLAY,
  ENGAGE,
  SUBMIT,
  DISMISS
}
