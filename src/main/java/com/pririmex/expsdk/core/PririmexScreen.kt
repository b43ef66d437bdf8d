/*
 * Holds a screen's name and its type, which defaults to "Screen" when omitted.
 */
package com.pririmex.expsdk.core

import androidx.annotation.Keep

@Keep
data class PririmexScreen(
    val screenName: String,
    val screenType: String = "Screen"
)
