package survey

import android.app.Activity
import app.display.ActionDisplayFactory
import app.display.ActionResult
import app.display.Success
import app.display.listener.DisplayListener
import app.valuetype.DateType
import app.valuetype.KeyValueStorage
import app.valuetype.SharedPreferencesStorage
import embeddeddata.EmbeddedDataItem
import java.time.Instant

/**
 * Wrapper around storage, which records when surveys are taken and when intercepts make an impression
 */
internal class SurveyTracker(
    activity: Activity,
    brandId: String,
    projectId: String,
    private val internalPersistedStorage: KeyValueStorage,
    persistedStorage: KeyValueStorage,
    private val displayListener: DisplayListener,
    private val currentTimeProvider: () -> Instant,
) {

    /**
     * Built once per tracker with persistedStorage, while the survey and impression times go to
     * internalPersistedStorage.
     */
    private val actionDisplayer = ActionDisplayFactory(activity, brandId, projectId, persistedStorage).actionDisplayer

    /**
     * Runs displayAction and, on success, stores the time the survey was taken
     *
     * @param actionId the id of the action
     * @return the result of displayAction
     */
    suspend fun markSurveyTaken(actionId: String, interceptId: String, embeddedData: List<EmbeddedDataItem>): ActionResult = actionDisplayer
        .displayAction(actionId, interceptId, embeddedData, displayListener)
        .also {
            // The time is written only after a Success result, keyed per action id, so a new
            // success replaces that action's earlier time. internalPersistedStorage must be a
            // SharedPreferencesStorage, or the cast throws ClassCastException.
            if (it is Success) {
                (internalPersistedStorage as SharedPreferencesStorage).setProperty("lastSurveyTaken:$actionId", currentTimeProvider(), DateType)
            }
        }

    /**
     * Records an intercept impression
     *
     * @param interceptId the id of the intercept
     */
    fun markInterceptImpression(interceptId: String) {
        (internalPersistedStorage as SharedPreferencesStorage).setProperty("lastInterceptImpression:$interceptId", currentTimeProvider(), DateType)
    }

}
