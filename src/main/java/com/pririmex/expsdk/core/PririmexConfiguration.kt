/*
 * Holds three screen auto-capture switches, all on unless a caller passes false.
 */
package com.pririmex.expsdk.core

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class PririmexConfiguration(
    val screenAutoCaptureActivities: Boolean = true,
    val screenAutoCaptureFragments: Boolean = true,
    val screenAutoCaptureNavigationApi: Boolean = true,
)
