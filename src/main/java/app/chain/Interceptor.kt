package app.chain

interface Interceptor {
    suspend fun intercept(chain: RealInterceptorChain): HttpResponse
}
