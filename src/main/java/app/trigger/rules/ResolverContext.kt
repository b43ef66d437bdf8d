/*
 * Bundles the two persisted stores, the session sampling state and a clock function for resolvers
 * to share.
 */
package app.trigger.rules

import app.valuetype.SamplingState
import app.valuetype.SharedPreferencesStorage
import java.time.Instant

internal class ResolverContext(
    val persistedStorage: SharedPreferencesStorage,
    val internalPersistedStorage: SharedPreferencesStorage,
    val sessionStorage: SamplingState,
    val currentTimeProvider: () -> Instant,
)
