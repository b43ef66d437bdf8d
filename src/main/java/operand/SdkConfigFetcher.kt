/*
 * Requests the SDK configuration for one sdkKey through an ApiClient that is built once in the
 * constructor with lenient Gson conversion, a request logger and a header interceptor.
 * fetchSdkConfig returns the parsed body and throws ApiException on a failed response or an empty
 * body.
 */
package operand

import api.ApiException
import api.ApiResponse
import app.chain.Interceptor
import api.ApiClient
import app.network.logging.RequestHeaderInterceptor
import app.network.logging.RequestLogger
import library.LibraryVersionProvider
import com.google.gson.GsonBuilder
import com.pririmex.expsdk.core.internal.api.model.ApiSdkConfigResponse
import gson.GsonHolder

/**
 * Fetches SDK configuration from api server
 */
internal class SdkConfigFetcher(
    private val sdkKey: String,
    libraryVersionProvider: LibraryVersionProvider,
    cacheDirectory: String,
) {

    private val apiClient: ApiClient

    init {
        // Lenient Gson accepts JSON that strict parsing would reject, such as unquoted names.
        val gson = GsonBuilder().setLenient().create()

        val requestLogger = RequestLogger("", "", libraryVersionProvider.getLibraryVersion())
        val gsonHolder = GsonHolder(gson)
        val headerInterceptor = RequestHeaderInterceptor()
        val interceptors = listOf<Interceptor>(requestLogger, headerInterceptor)

        apiClient =
            ApiClient(
                apiBaseUrl = "https://siteintercept.example",
                okHttpClient = null,
                converter = gsonHolder,
                interceptors = interceptors,
                cacheDirectory = cacheDirectory,
                connectionTimeout = 70
            )
    }

    /**
     * Sends the key as the only request parameter. A successful response still throws if its body
     * is null, and a failed one throws with the status code, so callers get either a config or an
     * exception.
     */
    suspend fun fetchSdkConfig(): ApiSdkConfigResponse {
        val params = mapOf(
            "sdkKey" to sdkKey
        )

        val response: ApiResponse<ApiSdkConfigResponse> =
            apiClient.request(
                ApiSdkConfigResponse::class.java,
                params,
                "mobile-sdk/v1/sdkconfig"
            )

        if (response.isSuccessful) {
            return response.body
                ?: throw ApiException("Request body is null for sdkconfig")
        } else {
            throw ApiException("Request failed for sdkconfig with code ${response.code}")
        }
    }
}
