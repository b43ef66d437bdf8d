package logging

import api.ApiClient
import app.network.logging.RequestHeaderInterceptor
import com.google.gson.Gson
import com.pririmex.expsdk.common.logger.LogLevel
import com.pririmex.expsdk.common.logger.LogTag
import gson.GsonHolder
import kotlinx.coroutines.CancellationException
import library.LibraryVersion

/**
 * Lazy: the client is built when the first log is sent, not when the file is loaded.
 */
private val client by lazy {
    ApiClient("https://siteintercept.pririmex.com", null, GsonHolder(Gson()), listOf(RequestHeaderInterceptor()), null, 30)
}

/**
 * Posts a sampled log entry to the Pririmex server. Throws nothing into the caller but its cancellation: a failed send is dropped.
 */
internal suspend fun sendRemoteLog(message: String, tag: LogTag, info: Map<String, String>, level: LogLevel) {
    try {
        val body = mapOf(
            "message" to message,
            "tag" to tag.name,
            "info" to info,
            "level" to level.description,
            "sdkVersion" to LibraryVersion.CURRENT
        )
        client.post<Unit, _>(body, "mobile-sdk/v1/logs")
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (e: Exception) {
        // dropped: logging this failure would report it again
    }
}
