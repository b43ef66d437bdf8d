package app.valuetype

import java.time.Instant

class LastInterceptImpressionKey(interceptId: String) : NamedType<Instant?>("lastInterceptImpression:$interceptId")
