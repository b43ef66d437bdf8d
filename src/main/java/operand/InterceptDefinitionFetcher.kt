/*
 * Builds one ApiClient per instance for the fixed intercept host, with a lenient Gson that decodes
 * ApiOperand through OperandDeserializer and with request logging and header interceptors.
 * fetchInterceptDefinition then sends one request per call and either returns the decoded
 * definition or throws ApiException.
 */
package operand

import com.google.gson.GsonBuilder
import com.pririmex.expsdk.core.internal.api.ApiOperand
import com.pririmex.expsdk.core.internal.api.model.ApiInterceptDefinition
import api.ApiException
import app.network.logging.RequestHeaderInterceptor
import app.network.logging.RequestLogger
import library.LibraryVersionProvider
import gson.GsonHolder
import api.ApiClient

internal class InterceptDefinitionFetcher(
    brandId: String,
    projectId: String,
    libraryVersionProvider: LibraryVersionProvider,
    cacheDirectory: String) {

    private val client: ApiClient

    init {
        val defaultQueryParameters = mapOf("schemaVersion" to "interceptV2")
        // Registering the deserializer lets abstract ApiOperand fields inside the response map to
        // concrete subclasses such as StringValue.
        val gson = GsonBuilder().setLenient().registerTypeAdapter(ApiOperand::class.java, OperandDeserializer()).create()
        val remoteUrl = "https://siteintercept.pririmex.com"
        client = ApiClient(
            remoteUrl,
            defaultQueryParameters,
            GsonHolder(gson),
            listOf(
                RequestLogger(brandId, projectId, libraryVersionProvider.getLibraryVersion()),
                RequestHeaderInterceptor()
            ),
            cacheDirectory,
            66
        )
    }

    /**
     * The projectId here sets the request path and is separate from the constructor's projectId,
     * which only feeds the logger.
     */
    suspend fun fetchInterceptDefinition(projectId: String, interceptId: String): ApiInterceptDefinition {
        val response = client.request(ApiInterceptDefinition::class.java,
                null,
                "mobile-sdk/v1/project/$projectId/intercepts/$interceptId"
            )

        if (response.isSuccessful) {
            // A successful status with an empty body is still treated as a failure.
            return response.body ?: throw ApiException("Request body is null for getInterceptDefinition")
        } else {
            throw ApiException("Request failed for getInterceptDefinition with code ${response.code}")
        }
    }
}
