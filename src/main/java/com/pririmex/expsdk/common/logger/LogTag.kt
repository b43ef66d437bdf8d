/*
 * Plain set of log tag constants that carry no extra data.
 */
package com.pririmex.expsdk.common.logger

import androidx.annotation.Keep

@Keep
enum class LogTag {
    MEMORY_USE,
    LIFECYCLE,
    DETECTION,
    SIGNAL,
    SESSION_REPLAY,
    NETWORK,
    THREADING,
    NAVIGATION,
    EVALUATION,
    NODE_PROCESSING,
    EVENT_STREAM,
    STORAGE,
    VOC,
    REPORTING,
}
