/*
 * An interceptor step that adds JSON headers and then passes the request on down the chain.
 */
package app.network.logging

import api.RawResponse
import app.chain.Interceptor
import app.chain.RealInterceptorChain

/**
 * Adds the JSON content headers to each request.
 */
class RequestHeaderInterceptor : Interceptor {
    override suspend fun intercept(chain: RealInterceptorChain): RawResponse {
        val request = chain.request
        request.headers = request.headers + ("Accept" to "application/json")
        // Content-Type is added only when there is a body; a request without one carries Accept
        // alone.
        if (request.body != null) {
            request.headers = request.headers + ("Content-Type" to "application/json; charset=utf-8")
        }
        return chain.proceed(request)
    }
}
