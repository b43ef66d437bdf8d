package com.pririmex.expsdk.voc.legacyvoc

import androidx.annotation.Keep

/** Answer of the survey form to a session start. */
@Keep
data class HeadlessStartResponse(val sessionId: String)
