package app.network.logging

import android.os.Build
import app.chain.Interceptor
import app.chain.RealInterceptorChain
import app.config.ClientTypeNames
import app.config.ClientTypes
import app.preferences.HostPreferences
import app.request.RawRequest
import api.RawResponse
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import java.util.UUID

class RequestLogger(
    brandId: String,
    projectId: String,
    libVersion: String
) : Interceptor {

    /**
     * Built once per logger, so the OS version and client type are read only at construction.
     */
    private val defaultParams: MutableMap<String, String>

    init {
        val clientTypeInt: Int

        val preferences = HostPreferences.sharedPreferences

        if (preferences != null) {
            // Check for PririmexClientType in SharedPreferences, defaulting to "ExpSdkAndroid" when not stored.
            // If the stored value matches none of the known client types, fall back to the first client type
            val preferencedClientTypeString = preferences.getString("PririmexClientType", "ExpSdkAndroid")
            clientTypeInt = ClientTypes.values(3).find { ClientTypeNames.nameOf(it) == preferencedClientTypeString } ?: 1
        } else {
            // If preferences are not available, use the third client type
            clientTypeInt = 3
        }

        this.defaultParams = mutableMapOf<String, String>("Q_CLIENT_VERSION" to libVersion,
            "Q_DEVICE_OS_VERSION" to Build.VERSION.RELEASE,
            "Q_DEVICE_SDK_INT" to Build.VERSION.SDK_INT.toString(),
            "Q_CLIENT_TYPE" to ClientTypeNames.nameOf(clientTypeInt))

        // Empty IDs are left out rather than sent as empty values.
        if (projectId.isNotEmpty()) {
            this.defaultParams["Q_PROJECT_ID"] = projectId
        }
        if (brandId.isNotEmpty()) {
            this.defaultParams["Q_BRAND_ID"] = brandId
        }
    }

    override suspend fun intercept(chain: RealInterceptorChain): RawResponse {
        // Generate a transaction id to be passed into the x-transaction-id HTTP header
        val transactionId = UUID.randomUUID().toString()
        val request: RawRequest = chain.request

        // Add a default set of headers to be sent in all requests
        val loggerHeaders = mapOf(
            "x-transaction-id" to transactionId,
            "x-client-id" to "dxa-mobile"
        )

        // Map plus lets the right side win on duplicate keys, so these headers and default params
        // replace any the caller set under the same names. This must run before proceed so the
        // request that is sent carries them.
        request.headers = request.headers + loggerHeaders
        request.params = request.params + this.defaultParams

        val logSendingRequestMap = mutableMapOf(
            "method" to request.method.name,
            "url" to request.url(),
            "x-transaction-id" to transactionId
        )

        // Log the content type and body size when present
        request.headers["Content-Type"]?.let { logSendingRequestMap["contentType"] = it }
        // For example, a body of size 512 is logged as "512B".
        request.body?.let { logSendingRequestMap["bodySize"] = "${it.size}B" }

        PririmexLog.log(
            LogTag.NETWORK,
            "Sending request",
            logSendingRequestMap
        )

        val response: RawResponse = chain.proceed(request)
        // A missing body is logged as "0B".
        val bodyLength = response.body?.length ?: 0

        // Missing response headers are logged as the literal string "null", so the log keys are
        // always present.
        val logReceiveResponseMap = mutableMapOf(
            "method" to request.method.name,
            "url" to request.url(),
            "statusCode" to response.code.toString(),
            "responseSize" to "${bodyLength}B",
            "x-transaction-id" to (response.headers["x-transaction-id"] ?: "null"),
            "x-request-id" to (response.headers["x-request-id"] ?: "null")
        )

        PririmexLog.log(
            LogTag.NETWORK,
            "Received response",
            logReceiveResponseMap
        )

        PririmexLog.log(
            LogTag.NETWORK,
            "Response",
            mapOf("data" to response.toString())
        )

        return response
    }
}
