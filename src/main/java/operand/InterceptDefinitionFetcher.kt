package operand

import com.google.gson.GsonBuilder
import com.pririmex.expsdk.core.internal.api.ApiOperand
import com.pririmex.expsdk.core.internal.api.model.ApiInterceptDefinition
import api.ApiException
import api.ApiResponse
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
        val gson = GsonBuilder().setLenient().registerTypeAdapter(ApiOperand::class.java, OperandDeserializer()).create()
        val remoteUrl = "https://siteintercept.pririmex.com"
        val apiClient = ApiClient(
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

        client = apiClient

    }

    suspend fun fetchInterceptDefinition(brandId: String, interceptId: String): ApiInterceptDefinition {
        val response = client.request(ApiInterceptDefinition::class.java,
                null,
                "mobile-sdk/v1/project/$brandId/intercepts/$interceptId"
            ) as ApiResponse<*>

        if (response.isSuccessful) {
            val data = response.body as ApiInterceptDefinition?
            return data ?: throw ApiException("Request body is null for getInterceptDefinition")
        } else {
            throw ApiException("Request failed for getInterceptDefinition with code ${response.code}")
        }
    }
}
