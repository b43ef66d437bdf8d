package app.valuetype

import java.time.Instant

class LastSurveyTakenKey(actionId: String) : NamedType<Instant?>("lastSurveyTaken:$actionId")
