package app.http

import api.RawResponse
import app.request.RawRequest

/**
 * The call at the end of the interceptor chain: sends the request over the network.
 */
typealias NetworkCall = suspend (RawRequest) -> RawResponse
