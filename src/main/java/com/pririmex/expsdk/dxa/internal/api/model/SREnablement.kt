/*
 * SR enablement states: unknown, disabled, or enabled for web, mobile or both; each string matches
 * its constant name.
 */
package com.pririmex.expsdk.dxa.internal.api.model

import androidx.annotation.Keep

@Keep
enum class SREnablement(val enablement: String) {
    SR_UNKNOWN("SR_UNKNOWN"),
    SR_DISABLED("SR_DISABLED"),
    SR_ENABLED_FOR_WEB_ONLY("SR_ENABLED_FOR_WEB_ONLY"),
    SR_ENABLED_FOR_MOBILE_ONLY("SR_ENABLED_FOR_MOBILE_ONLY"),
    SR_ENABLED_FOR_WEB_AND_MOBILE("SR_ENABLED_FOR_WEB_AND_MOBILE")
}
