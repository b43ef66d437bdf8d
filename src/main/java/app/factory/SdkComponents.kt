/*
 * Builds the SDK's object graph from a key and an activity. Both preference stores, one sampling
 * state, one clock, the cache path and the version provider are created once and shared. They go
 * to a resolver context and to the detection orchestrator. The orchestrator receives factory
 * function references rather than built clients, so it creates API clients, survey trackers,
 * evaluation engines and scopes later, with brand and project IDs it supplies. Property
 * initializers run in declaration order, so everything these factories read is set before sdkCore
 * is built.
 */
package app.factory

import android.app.Activity
import app.detectors.DetectorsOrchestrator
import app.hash.ReportingClient
import app.lifecycle.AppLifecycleObserver
import app.logic.NodeEvaluator
import app.mapping.DetectionOrchestrator
import app.navigation.fragments.ActivitiesTracker
import app.navigation.fragments.FragmentsTracker
import app.navigation.fragments.NavigationTracker
import app.navigation.listeners.ActivityChangeReporter
import app.navigation.listeners.FragmentChangeReporter
import app.navigation.listeners.NavHostChangeReporter
import app.report.TrackerHub
import app.reporting.ScreenChangeReporter
import app.trigger.EvaluationLogic
import app.trigger.rules.ResolverContext
import app.valuetype.SamplingState
import app.valuetype.SharedPreferencesStorage
import app.display.listener.DisplayListener
import display.RequestFactory
import engine.evaluation.ActionEvaluator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import operand.InterceptDefinitionFetcher
import operand.SdkConfigFetcher
import survey.SurveyTracker
import library.LibraryVersionProvider
import java.time.Instant

/**
 * sdkKey reaches only the config fetcher; the activity supplies application-level resources and is
 * also captured by the lambda given to the orchestrator.
 */
internal class SdkComponents(sdkKey: String, activity: Activity) {

    /**
     * One provider shared by the config fetcher, the intercept definition fetcher and the
     * reporting client.
     */
    private val libraryVersionProvider = LibraryVersionProvider()
    /**
     * Absolute path string handed to all three network clients built here.
     */
    private val cacheDirectory = activity.application.cacheDir.absolutePath

    // Shared preference stores: the general one and the SDK-internal one.
    private val appPreferences = SharedPreferencesStorage(
        activity.application,
        "com.pririmex.expsdk"
    )
    /**
     * A separate preferences file from appPreferences, read by the resolver context and every
     * survey tracker.
     */
    private val internalPreferences = SharedPreferencesStorage(
        activity.application,
        "com.pririmex.expsdk.internal"
    )

    // One instance shared by the data store and the detection orchestrator.
    private val samplingState = SamplingState()

    /**
     * A function rather than a fixed Instant, so each caller gets the current time on every call.
     */
    private val clock: () -> Instant = { Instant.now() }

    /**
     * Must stay declared above sdkCore, because createEvaluationEngine reads it and the
     * orchestrator may call that factory.
     */
    val dataStore = ResolverContext(
        appPreferences,
        internalPreferences,
        samplingState,
        clock
    )

    /**
     * One listener reused by every survey tracker that createVocFeature returns.
     */
    private val displayListener = DisplayListener(activity.application, appPreferences, RequestFactory())

    /**
     * The detectors orchestrator is built eagerly here with its own scope. The final lambda always
     * returns the activity passed to this constructor.
     */
    val sdkCore = DetectionOrchestrator(
        appPreferences,
        samplingState,
        SdkConfigFetcher(sdkKey, libraryVersionProvider, cacheDirectory),
        ::createCoreApiClient,
        ::createAppInsightsReportingApiClient,
        ::createVocFeature,
        ::createEvaluationEngine,
        ::createEvaluationCoroutineScope,
        createDetectorsOrchestrator(CoroutineScope(SupervisorJob() + Dispatchers.Default)),
        ScreenChangeReporter(),
        AppLifecycleObserver(activity.application),
        { activity }
    )

    // -------------------------------------------------------------------------
    // Dependency factories
    // -------------------------------------------------------------------------

    /**
     * Builds the screen detectors; all trackers and reporters share the given scope.
     */
    private fun createDetectorsOrchestrator(coroutineScope: CoroutineScope): DetectorsOrchestrator {
        // With a SupervisorJob, a failing tracker or reporter coroutine does not cancel its
        // siblings in this shared scope.
        return DetectorsOrchestrator(
            TrackerHub(
                ActivitiesTracker(),
                FragmentsTracker(coroutineScope),
                NavigationTracker(coroutineScope),
                ActivityChangeReporter(coroutineScope),
                FragmentChangeReporter(coroutineScope),
                NavHostChangeReporter(coroutineScope)
            ),
            coroutineScope
        )
    }

    private fun createCoreApiClient(
        brandId: String,
        projectId: String
    ): InterceptDefinitionFetcher {
        return InterceptDefinitionFetcher(brandId, projectId, libraryVersionProvider, cacheDirectory)
    }

    private fun createAppInsightsReportingApiClient(
        brandId: String,
        projectId: String,
        brandDc: String
    ): ReportingClient {
        // Argument order differs from the intercept fetcher: the cache path comes before the
        // version provider.
        return ReportingClient(brandId, projectId, brandDc, cacheDirectory, libraryVersionProvider)
    }

    private fun createVocFeature(
        activity: Activity, brandId: String, projectId: String
    ): SurveyTracker {
        // Each call builds a new tracker that shares both stores, the display listener and the
        // clock.
        return SurveyTracker(activity, brandId, projectId, internalPreferences, appPreferences, displayListener, clock)
    }

    private fun createEvaluationEngine(logic: EvaluationLogic, interceptId: String): ActionEvaluator {
        // Each engine's node evaluator is bound to one interceptId but reads the shared dataStore.
        return ActionEvaluator(NodeEvaluator(dataStore, interceptId), logic)
    }

    /**
     * Creates a new scope on Dispatchers.Default with a SupervisorJob.
     */
    private fun createEvaluationCoroutineScope(): CoroutineScope {
        // Each call has its own job, so cancelling one evaluation scope leaves the others and the
        // detectors' scope running.
        return CoroutineScope(Dispatchers.Default + SupervisorJob())
    }
}
