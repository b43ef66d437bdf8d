package app.http

import api.RawResponse

/**
 * The call at the end of the interceptor chain: sends the request over the network.
 */
typealias NetworkCall = suspend () -> RawResponse
