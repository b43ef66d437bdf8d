/*
 * Nullable-Instant storage key, one per interceptId, e.g. "lastInterceptImpression:a1".
 */
package app.valuetype

import java.time.Instant

class LastInterceptImpressionKey(interceptId: String) : StorageKey<Instant?>("lastInterceptImpression:$interceptId")
