package app.trigger.rules

/**
 * Survey taken state a SURVEY_TAKEN condition asks for
 */
internal enum class SurveyTakenState {
    /**
     * The only survey taken states a condition can ask for.
     */
    ANY,
    NONE
}
