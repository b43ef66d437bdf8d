/*
 * A request pipeline step: its request and a suspending hand-on returning the response.
 */
package app.chain

import api.RawResponse
import app.request.RawRequest

interface Chain {
    val request: RawRequest
    suspend fun proceed(request: RawRequest): RawResponse
}
