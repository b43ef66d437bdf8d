/*
 * Pairs a file with the content type it is sent as.
 */
package com.pririmex.expsdk.common.networking.request.builder.model

import androidx.annotation.Keep
import java.io.File

@Keep
data class MediaData(
    val file: File,
    val contentType: String
)
