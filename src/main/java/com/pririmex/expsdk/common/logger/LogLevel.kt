/*
 * Log severity levels, each carrying a lowercase string description; @Keep stops code shrinking
 * from removing or renaming them.
 */
package com.pririmex.expsdk.common.logger

import androidx.annotation.Keep

@Keep
enum class LogLevel (val description: String) {
    DEBUG("debug"),
    INFO("info"),
    ERROR("error"),
    NONE("none")
}
