/*
 * Bundles a base URL, default headers and query parameters, interceptors and a JSON holder.
 */
package app.config

import app.chain.Interceptor
import gson.GsonHolder

internal class ApiConfig(
    baseUrl: String,
    val baseHeaders: Map<String, String>,
    val baseQueryParams: Map<String, String>,
    val requestInterceptors: List<Interceptor>,
    json: GsonHolder
)
