/*
 * Shows one native feedback intercept at a time. Each call takes a non-blocking mutex lock,
 * fetches the action definition, maps it to a domain action and hands it to the legacy builder to
 * display on the current activity. Every outcome comes back as Success or Failure, except
 * coroutine cancellation, which is rethrown. The lock is released in finally.
 */
package app.display

import android.app.Activity
import api.ApiException
import app.actiondef.ActionDefinitionFetcher
import app.actiondef.ActionDefinitionMapper
import app.activity.WeakActivityDelegate
import com.google.gson.JsonSyntaxException
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import com.pririmex.expsdk.voc.legacyvoc.EmbeddedFeedbackCreativeBuilder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import app.display.listener.DisplayListener
import embeddeddata.EmbeddedDataItem
import java.io.IOException

internal class ActionDisplayer(
    currentActivityProvider: CurrentActivityProvider,
    private val actionDefinitionClient: ActionDefinitionFetcher,
    private val legacyDisplayManager: EmbeddedFeedbackCreativeBuilder,
) {
    /**
     * The activity is read through WeakActivityDelegate on each access, so it may be null by the
     * time displayAction needs it; that case returns a Failure below.
     */
    private val currentActivity: Activity? by WeakActivityDelegate(currentActivityProvider.localActivity)
    private val displayMutex = Mutex()

    suspend fun displayAction(
        actionId: String,
        interceptId: String,
        embeddedData: List<EmbeddedDataItem>,
        displayListener: DisplayListener,
    ): ActionResult {
        // tryLock does not suspend. A call that arrives while another is in progress returns
        // Failure at once instead of waiting its turn. It returns before the try block, so it
        // never unlocks a mutex it does not hold.
        if (!displayMutex.tryLock()) {
            PririmexLog.log(
                LogTag.VOC,
                "Blocking display - Another NAF is currently being processed or displayed.",
                mapOf("actionId" to actionId)
            )
            // Report the busy state to the caller as a failure
            return Failure("Display already active.")
        }

        return try {
            PririmexLog.log(
                LogTag.NETWORK,
                "Fetching action definition",
                emptyMap(),
            )

            // Network, parse and API errors from this suspending fetch are thrown as exceptions
            // and handled by the catch clauses below. The activity is read only after the fetch
            // returns, so the null check sees the activity current at display time.
            val actionDefinition = actionDefinitionClient.getActionDefinition(actionId).actionDefinition

            PririmexLog.log(
                LogTag.VOC,
                "Successfully fetched action definition.",
                mapOf("actionId" to actionId)
            )

            val activity = currentActivity ?: run {
                PririmexLog.logError(
                    LogTag.VOC,
                    "Can't display Intercept. Activity is null."
                )
                // This early return from inside try still runs finally, so the mutex is unlocked
                // on this path too.
                return Failure("Error trying to get current Activity")
            }

            // Invoke the legacy display logic to display the intercept to the user
            legacyDisplayManager.displayEmbeddedFeedback(
                activity,
                ActionDefinitionMapper.toDomainAction(actionDefinition),
                interceptId,
                embeddedData,
                displayListener
            )

            PririmexLog.log(
                LogTag.VOC,
                "Native app feedback displayed",
                mapOf("interceptId" to interceptId, "actionId" to actionId)
            )

            // Success carries the fetched wire definition, not the mapped domain action.
            Success(actionDefinition)
        } catch (ioException: IOException) {
            PririmexLog.logError(
                LogTag.VOC,
                "Request to API failed. Can't reach host. Check your Internet connection",
                ioException
            )
            Failure("Request to API failed. Can't reach host. Check your Internet connection")
        } catch (syntaxException: JsonSyntaxException) {
            PririmexLog.logError(
                LogTag.VOC,
                "Cannot parse Pririmex response",
                syntaxException
            )
            Failure("Cannot parse Pririmex response")
        } catch (apiException: ApiException) {
            PririmexLog.logError(
                LogTag.VOC,
                "Request to API failed. Response: ${apiException.message}.",
                apiException
            )
            Failure("Request to API failed. Response: ${apiException.message}.")
        } catch (cancellation: CancellationException) {
            // This must come before the generic Exception clause, because CancellationException is
            // an Exception. Rethrowing lets cancellation of the calling coroutine propagate
            // instead of being turned into a Failure.
            throw cancellation
        } catch (e: Exception) {
            // Any other exception, including one from the mapper or from displayEmbeddedFeedback,
            // becomes a Failure with a generic message; the details appear only in the log.
            PririmexLog.logError(
                LogTag.VOC,
                "Unknown exception",
                e
            )
            Failure("Unknown exception")
        } finally {
            // Regardless of the outcome (success or error), unlock the displayer once the
            // operation is complete. This ensures the mutex is released.
            displayMutex.unlock()
        }
    }
}
