/*
 * Coordinates screen detection and intercept evaluation for the SDK. launchEvaluations walks
 * pendingEvaluations, enqueues an INITIATE reporting event for each intercept, runs each evaluator
 * in its own coroutine scope and, on success, records an impression and a taken survey through
 * vocFeature. startDetection starts the activity, fragment and nav-host trackers that the
 * configuration enables and attaches change reporters that feed one shared ScreenChangeLogger.
 * onScreenChanged hands each screen hierarchy to SubmitScreensTask on a background scope.
 * vocFeature must be assigned before any evaluation returns Success.
 */
package app.mapping

import api.ApiException
import app.action.ActionType
import app.activity.WeakActivityDelegate
import app.detectors.DetectionEventCallback
import app.detectors.DetectorsConfiguration
import app.detectors.DetectorsOrchestrator
import app.factory.ActivityHostFactory
import app.factory.AppInsightsReportingApiClientFactory
import app.factory.CoreApiClientFactory
import app.factory.EvaluationEngineFactory
import app.factory.EvaluationScopeFactory
import app.factory.VocFeatureFactory
import app.feedback.event.CustomerDefinedTarget
import app.feedback.event.ReportingEvent
import app.feedback.event.ReportingOperation
import app.hash.EventReporter
import app.intercept.InterceptConfig
import app.lifecycle.AppLifecycleObserver
import app.report.ScreenChangeLogger
import app.reporting.ScreenChangeReporter
import app.valuetype.SamplingState
import app.valuetype.SharedPreferencesStorage
import app.event.VisibilityChange
import com.google.gson.JsonSyntaxException
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import com.pririmex.expsdk.core.PririmexConfiguration
import com.pririmex.expsdk.core.PririmexScreen
import engine.evaluation.ActionEvaluator
import engine.evaluation.Failure
import engine.evaluation.Invalid
import engine.evaluation.Skipped
import engine.evaluation.Success
import eventstream.EventStreamHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import operand.InterceptDefinitionFetcher
import operand.SdkConfigFetcher
import java.io.IOException
import survey.SurveyTracker

internal class DetectionOrchestrator(
    val persistedStorage: SharedPreferencesStorage,
    val sessionStorage: SamplingState,
    val sdkConfigApiClient: SdkConfigFetcher,
    val interceptApiClientFactory: CoreApiClientFactory,
    val appInsightsApiClientFactory: AppInsightsReportingApiClientFactory,
    val vocFeatureFactory: VocFeatureFactory,
    val evaluationEngineFactory: EvaluationEngineFactory,
    private val createEvaluationCoroutineScope: EvaluationScopeFactory,
    val detectorsOrchestrator: DetectorsOrchestrator,
    val screenChangeReporter: ScreenChangeReporter,
    val appLifecycleObserver: AppLifecycleObserver,
    currentActivityProvider: ActivityHostFactory,
) {

    private val eventRecorder = EventStreamHolder()
    /**
     * Evaluators keyed by their intercept config; launchEvaluations reads this map but does not
     * remove entries, so each call launches every entry again.
     */
    val pendingEvaluations: MutableMap<InterceptConfig, ActionEvaluator> = mutableMapOf()
    /**
     * Keyed by interceptId, so two configs with the same id share one slot and the scope launched
     * last is the one kept.
     */
    val activeScopes: MutableMap<String, CoroutineScope> = mutableMapOf()

    /**
     * The SupervisorJob keeps a failing child coroutine from cancelling its siblings; work runs on
     * the Default dispatcher, off the main thread.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Held weakly, so this reads null once the activity has been collected; startDetection throws
     * in that case.
     */
    val currentActivity by WeakActivityDelegate(currentActivityProvider.getActivity())

    /**
     * Reading either property before it is assigned throws UninitializedPropertyAccessException;
     * vocFeature is read on every Success result.
     */
    lateinit var vocFeature: SurveyTracker
    lateinit var interceptApiClient: InterceptDefinitionFetcher

    fun launchEvaluations() {
        for ((interceptConfig, evalSource) in pendingEvaluations) {
            val interceptId = interceptConfig.interceptId
            // One INITIATE event per intercept is queued before its evaluation starts, whatever
            // result it later gets.
            EventReporter.enqueue(
                ReportingEvent(
                    operation = ReportingOperation.INITIATE,
                    targets = listOf(CustomerDefinedTarget(id = interceptId)),
                    surveyProvider = 0
                )
            )
            // Each intercept gets a fresh scope, stored by id so it can be looked up later.
            val evalScope = createEvaluationCoroutineScope()
            activeScopes[interceptId] = evalScope
            evalScope.launch {
                // Only the first emitted result is used and collection stops after it; a flow that
                // completes without emitting makes first() throw inside this coroutine.
                when (val evalResult = evalSource.evaluate().first()) {
                    is Success -> {
                        PririmexLog.log(
                            LogTag.EVALUATION, "Evaluation succeeded", mapOf(
                                "interceptId" to interceptId,
                                "actionType" to "NATIVE_APP_FEEDBACK",
                                "actionId" to evalResult.actionId
                            )
                        )
                        // The impression is recorded before the survey is marked as taken.
                        vocFeature.markInterceptImpression(interceptId)
                        // The matched value is a constant, so this always calls markSurveyTaken
                        // with the action id, the intercept id and the intercept's embedded data.
                        when (ActionType.NATIVE_APP_FEEDBACK) {
                            ActionType.NATIVE_APP_FEEDBACK -> vocFeature.markSurveyTaken(
                                evalResult.actionId,
                                interceptId,
                                interceptConfig.embeddedData
                            )
                            else -> Unit
                        }
                    }
                    is Failure -> {
                        PririmexLog.log(
                            LogTag.EVALUATION, "Evaluation failed", mapOf("interceptId" to interceptId)
                        )
                    }
                    is Invalid -> {
                        // Unlike Failure, an Invalid result goes to the error log and carries its
                        // reason.
                        PririmexLog.logError(
                            LogTag.EVALUATION, "Evaluation invalid", null, mapOf(
                                "interceptId" to interceptId,
                                "reason" to evalResult.reason
                            )
                        )
                    }
                    is Skipped -> {
                        PririmexLog.log(
                            LogTag.EVALUATION,
                            "Evaluation skipped - all paths handled by concurrent evaluation",
                            mapOf("interceptId" to interceptId)
                        )
                    }
                }
            }
        }
    }
    /**
     * Picks a log message from the exception's type, testing the branches top to bottom. For
     * example, a SocketTimeoutException is an IOException and gets the "Can't reach host" message;
     * JsonSyntaxException and IllegalArgumentException share the parse message; any other type
     * falls through to "Unknown exception".
     */
    fun logApiFailure(
        e: Exception, map: Map<String, String>
    ) {
        when (e) {
            is ApiException ->
                PririmexLog.logError(
                    LogTag.EVALUATION, "Request to API failed. Response: ${e.message}.", e, map
                )
            is IOException ->
                PririmexLog.logError(
                    LogTag.EVALUATION,
                    "Request to API failed. Can't reach host. Check your Internet connection",
                    e,
                    map
                )
            is JsonSyntaxException ->
                PririmexLog.logError(
                    LogTag.EVALUATION, "Cannot parse Pririmex response", e, map
                )
            is IllegalArgumentException ->
                PririmexLog.logError(
                    LogTag.EVALUATION, "Cannot parse Pririmex response", e, map
                )
            else ->
                PririmexLog.logError(LogTag.EVALUATION, "Unknown exception", e, map)
        }
    }

    fun startDetection(configuration: PririmexConfiguration) {
        val activity = currentActivity
            ?: throw IllegalStateException("Can't start detectors: currentActivity is null")

        // Copies the three auto-capture flags; they decide both which trackers start and which
        // reporters are attached.
        val detectorsConfiguration = DetectorsConfiguration(
            configuration.screenAutoCaptureActivities,
            configuration.screenAutoCaptureFragments,
            configuration.screenAutoCaptureNavigationApi
        )

        with(detectorsOrchestrator.getTrackerHub()) {
            val eventCallback =
                DetectionEventCallback(
                    detectorsOrchestrator
                )
            // A non-null logger marks detection as already running. return@with leaves only this
            // block, so "Detection started." is still logged below.
            if (screenChangeLogger != null) {
                PririmexLog.logError(
                    LogTag.NAVIGATION, "Detection already started. Call stopDetection first."
                )
                return@with
            }

            val logger = ScreenChangeLogger(eventCallback)
            // The logger is stored before the flags are checked, so even when every flag is off a
            // later call sees detection as started.
            screenChangeLogger = logger

            // Trackers build on each other: nav hosts read the current fragments, and fragments
            // read the tracked activities. The highest enabled flag therefore starts every tracker
            // beneath it. For example, fragments on and activities off starts both the activity
            // and fragment trackers.
            if (detectorsConfiguration.screenAutoCaptureNavigationApi) {
                activitiesTracker.start(activity)
                fragmentsTracker.start(activitiesTracker.getActivities())

                navHostsTracker.startNavHostsTracker(
                    fragmentsTracker.getCurrentFragments()
                )
            } else if (detectorsConfiguration.screenAutoCaptureFragments) {
                activitiesTracker.start(activity)
                fragmentsTracker.start(activitiesTracker.getActivities())
            } else if (detectorsConfiguration.screenAutoCaptureActivities) {
                activitiesTracker.start(activity)
            } else {
                // all auto trackers are turned off, no reason to start detectors reporting
                return@with
            }
            // Reporters are attached per flag. In that example only the fragment reporter starts,
            // even though the activity tracker is running.
            if (detectorsConfiguration.screenAutoCaptureActivities) {
                activityChangeReporter.start(activitiesTracker.getActivities(), logger)
            }
            if (detectorsConfiguration.screenAutoCaptureFragments) {
                fragmentChangeReporter.start(fragmentsTracker.getCurrentFragments(), logger)
            }
            if (detectorsConfiguration.screenAutoCaptureNavigationApi) {
                navHostChangeReporter.start(navHostsTracker.getDestinationsFlow(), logger)
            }
        }

        PririmexLog.log(LogTag.DETECTION, "Detection started.", emptyMap())
    }

    /**
     * Returns at once; SubmitScreensTask runs later on the Default dispatcher, and calls are not
     * ordered against each other.
     */
    fun onScreenChanged(screenHierarchy: List<PririmexScreen>, changeType: VisibilityChange) {
        scope.launch {
            SubmitScreensTask(this@DetectionOrchestrator, screenHierarchy, changeType).submit()
        }
    }
}
