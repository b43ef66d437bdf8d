/*
 * Passes a request through an ordered list of interceptors, each given a new chain one step
 * further on, and calls the network once the list runs out.
 */
package app.chain

import api.RawResponse
import app.http.NetworkCall
import app.request.RawRequest

class RealInterceptorChain(
    private val interceptors: List<Interceptor>,
    private val index: Int,
    override val request: RawRequest,
    private val networkCall: NetworkCall
) : Chain {
    override suspend fun proceed(request: RawRequest): RawResponse {
        return if (index >= interceptors.size) {
            networkCall(request)
        } else {
            // Because each step builds a new chain instead of changing index, an interceptor can
            // call proceed on the same next chain more than once.
            val next = RealInterceptorChain(interceptors, index + 1, request, networkCall)
            interceptors[index].intercept(next)
        }
    }
}
