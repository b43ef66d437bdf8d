/*
 * Function-type aliases for building fetchers, reporting clients, survey trackers, evaluators and
 * coroutine scopes from brand and project ids; a caller passes any lambda of the matching shape.
 */
package app.factory

import android.app.Activity
import app.hash.ReportingClient
import app.trigger.EvaluationLogic
import engine.evaluation.ActionEvaluator
import kotlinx.coroutines.CoroutineScope
import operand.InterceptDefinitionFetcher
import survey.SurveyTracker

/** Factories that [SdkComponents] hands to the detection orchestrator. */
internal typealias CoreApiClientFactory = (brandId: String, projectId: String) -> InterceptDefinitionFetcher

/**
 * Unlike the core client factory, this one also takes brandDc.
 */
internal typealias AppInsightsReportingApiClientFactory =
    (brandId: String, projectId: String, brandDc: String) -> ReportingClient

internal typealias VocFeatureFactory = (activity: Activity, brandId: String, projectId: String) -> SurveyTracker

internal typealias EvaluationEngineFactory = (logic: EvaluationLogic, interceptId: String) -> ActionEvaluator

internal typealias EvaluationScopeFactory = () -> CoroutineScope

/** Gives the activity the SDK was started with. */
internal fun interface ActivityHostFactory {
    /**
     * Being a fun interface, it accepts a lambda that returns an activity.
     */
    fun getActivity(): Activity
}
