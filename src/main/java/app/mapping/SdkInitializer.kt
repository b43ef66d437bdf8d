/*
 * Starts the SDK in one suspend call. It samples the session, fetches the remote config, builds
 * API clients from the config's brand and project ids, and loads every intercept definition in
 * parallel. It then stages one evaluation engine per definition in owner.pendingEvaluations before
 * owner.launchEvaluations runs them. All shared state lives on the DetectionOrchestrator passed
 * in, which this class writes to. Afterwards, two collectors on owner.scope react to the app
 * moving to the background and back to the foreground.
 */
package app.mapping

import app.hash.EventReporter
import app.intercept.InterceptConfig
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import operand.ApiInterceptMapper

/** Fetches the SDK config, sets up the API clients, and starts evaluations. */
internal class SdkInitializer(private val owner: DetectionOrchestrator) {
    /**
     * Fetches the SDK configuration, initializes the required API clients
     * (intercept, vocFeature, app insights), fetches intercept definitions,
     * creates evaluation engines, and starts the evaluations.
     * Any failure is logged instead of thrown.
     */
    suspend fun initialize(scope: CoroutineScope) {
        // The sample is drawn before the config fetch, so a failed fetch still leaves a value;
        // nextDouble() of 0.4237 gives 42.37.
        try {
            // Generate session sample value in [0, 100)
            owner.sessionStorage.sampling.sampleValue = owner.sessionStorage.sampling.random.nextDouble() * 100.0

            val sdkConfig = owner.sdkConfigApiClient.fetchSdkConfig()

            val interceptConfigs = mutableListOf<InterceptConfig>()

            // Initialize APIs
            owner.interceptApiClient = owner.interceptApiClientFactory(
                sdkConfig.brandId,
                sdkConfig.projectId
            )
            owner.interceptApiClient = owner.interceptApiClientFactory(
                sdkConfig.brandId,
                sdkConfig.projectId
            )
            val appInsightsClient = owner.appInsightsApiClientFactory(
                sdkConfig.brandId,
                sdkConfig.projectId,
                sdkConfig.brandDc
            )
            EventReporter.startFlushJob(appInsightsClient)

            // One async per intercept runs the fetches concurrently, and awaitAll keeps list
            // order. With three intercepts where the second fails, [a, null, c] becomes two
            // configs.
            sdkConfig.interceptsList
                .map { interceptCm ->
                    scope.async {
                        try {
                            val interceptDefinitionCm = owner.interceptApiClient
                                .fetchInterceptDefinition(sdkConfig.projectId, interceptCm.interceptId)
                            ApiInterceptMapper.mapDefinition(interceptDefinitionCm)
                        } catch (e: Exception) {
                            // A failing definition is logged with its id and turned into null, so
                            // it does not abort the others.
                            owner.logApiFailure(e, mapOf("interceptId" to interceptCm.interceptId))
                            null
                        }
                    }
                }
                .awaitAll()
                .filterNotNull()
                .let { interceptConfigs.addAll(it) }

            // A missing activity throws to the outer catch. The flush job and API clients are
            // already set, but no engines are staged and nothing is launched.
            val activity = owner.currentActivity
                ?: throw IllegalStateException("Can't create VocFeature: currentActivity is null")
            owner.vocFeature = owner.vocFeatureFactory(activity, sdkConfig.brandId, sdkConfig.projectId)
            
            // Stage evaluation engines (do NOT start them yet)
            interceptConfigs.forEach { interceptConfig ->
                val engine = owner.evaluationEngineFactory(interceptConfig.evaluationLogic, interceptConfig.interceptId)
                owner.pendingEvaluations[interceptConfig] = engine
            }

            PririmexLog.log(LogTag.LIFECYCLE, "SDK successfully initialized.", emptyMap())

            // Start evaluations
            owner.launchEvaluations()

            // Observe lifecycle events to cancel/restart evaluations
            owner.scope.launch {
                owner.appLifecycleObserver.backgroundFlow.collect {
                    PririmexLog.log(LogTag.LIFECYCLE, "App backgrounded - cancelling evaluations", emptyMap())
                    // Every running evaluation scope is cancelled, and the map is emptied so it
                    // holds no dead scopes.
                    owner.activeScopes.values.forEach { it.cancel() }
                    owner.activeScopes.clear()
                }
            }

            owner.scope.launch {
                // Each collector gets its own launch because collect suspends while the flow keeps
                // emitting. Collecting inline would stall initialize.
                owner.appLifecycleObserver.foregroundFlow.collect(ForegroundRestartCollector(owner))
            }
        } catch (e: Exception) {
            owner.logApiFailure(e, emptyMap())
        }
    }
}
