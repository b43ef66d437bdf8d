/*
 * Fetches one action definition per call: the constructor builds a single API client with a
 * request logger and a header interceptor, and each call sends a GET for the project and the given
 * action id and turns any failure into an ApiException.
 */
package app.actiondef

import api.ApiException
import api.ApiClient
import app.network.logging.RequestHeaderInterceptor
import app.network.logging.RequestLogger
import library.LibraryVersionProvider
import com.google.gson.Gson
import com.pririmex.expsdk.voc.internal.api.model.ApiActionDefinitionResponse
import gson.GsonHolder

internal class ActionDefinitionFetcher(
	brandId: String,
	private val projectId: String,
	libraryVersionProvider: LibraryVersionProvider,
	cacheDirectory: String?
) {
	private val apiClient: ApiClient

	init {
		// brandId and the library version are used only by the logger, so they are not kept as
		// fields.
		apiClient = ApiClient(
			"https://siteintercept.pririmex.com", null,
			GsonHolder(Gson()),
			listOf(
				RequestLogger(brandId, projectId, libraryVersionProvider.getLibraryVersion()),
				RequestHeaderInterceptor()
			),
			cacheDirectory, 70
		)
	}

	/**
	 * Returns the parsed body only on success; a failure code or a null body both throw
	 * ApiException, so callers never receive null.
	 */
	suspend fun getActionDefinition(actionId: String): ApiActionDefinitionResponse {
		val apiResponse = apiClient.get(
			ApiActionDefinitionResponse::class.java, null,
			"/mobile-sdk/v1/projects/$projectId/actions/$actionId"
		)

		if (apiResponse.isSuccessful) {
			return apiResponse.body
				?: throw ApiException("Request body is null for getActionDefinition")
		} else {
			throw ApiException("Request failed for getActionDefinition with code ${apiResponse.code}")
		}
	}
}
