package app.trigger.rules

import app.valuetype.SamplingState
import app.valuetype.SharedPreferencesStorage
import java.time.Instant

internal class ScreenChangeTask(
    val persistedStorage: SharedPreferencesStorage,
    val internalPersistedStorage: SharedPreferencesStorage,
    val sessionStorage: SamplingState,
    val currentTimeProvider: () -> Instant,
)

internal typealias ResolverContext = ScreenChangeTask
