/*
 * Nullable-Instant storage key, one per actionId, e.g. "lastSurveyTaken:a1".
 */
package app.valuetype

import java.time.Instant

class LastSurveyTakenKey(actionId: String) : StorageKey<Instant?>("lastSurveyTaken:$actionId")
