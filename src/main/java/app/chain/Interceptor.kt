/*
 * Suspending hook that receives the chain and returns a raw response.
 */
package app.chain

import api.RawResponse

interface Interceptor {
    suspend fun intercept(chain: RealInterceptorChain): RawResponse
}
