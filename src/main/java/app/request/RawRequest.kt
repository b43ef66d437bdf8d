package app.request

import app.http.HttpMethod

/**
 * A request as it passes through the interceptor chain; interceptors add to its headers and query parameters.
 */
class RawRequest(
    val method: HttpMethod,
    private val url: String,
    var headers: Map<String, String>,
    var params: Map<String, String>,
    val body: ByteArray?
) {
    /** The URL without its query parameters. */
    fun url(): String = url
}
