package app.config

import app.chain.Interceptor
import gson.GsonHolder

class ApiConfig(
    baseUrl: String,
    val baseHeaders: Map<String, String>,
    val baseQueryParams: Map<String, String>,
    val requestInterceptors: List<Interceptor>,
    json: GsonHolder
)
