package app.chain

import app.http.NetworkCall
import app.http.NetworkRequest

class RealInterceptorChain(
    private val interceptors: List<Interceptor>,
    private val index: Int,
    override val request: NetworkRequest,
    private val networkCall: NetworkCall
) : Chain {
    override suspend fun proceed(request: NetworkRequest): HttpResponse {
        return if (index >= interceptors.size) {
            networkCall()
        } else {
            val next = RealInterceptorChain(interceptors, index + 1, request, networkCall)
            interceptors[index].intercept(next)
        }
    }
}
