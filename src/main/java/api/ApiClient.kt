package api

import app.chain.Interceptor
import app.chain.RealInterceptorChain
import app.http.HttpMethod
import app.request.RawRequest
import gson.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * HTTP client of the SDK: sends each request through its interceptors and then over OkHttp, and parses
 * the body of a successful response with the given Gson.
 *
 * Every URL it calls goes to the server named by the system property [BASE_URL_PROPERTY] when that is set
 * (e.g. the stand-in server in stubs/), else to the host written by the caller.
 */
internal class ApiClient(
    apiBaseUrl: String,
    okHttpClient: OkHttpClient? = null,
    private val converter: GsonHolder,
    private val interceptors: List<Interceptor>,
    cacheDirectory: String?,
    connectionTimeout: Int = 30,
    private val defaultQueryParams: Map<String, String> = emptyMap(),
) {
    /**
     * Secondary form for callers that pass default query parameters and no OkHttpClient. Its
     * arguments come in a different order from the primary constructor's.
     */
    constructor(
        apiBaseUrl: String,
        defaultQueryParams: Map<String, String>,
        converter: GsonHolder,
        interceptors: List<Interceptor>,
        cacheDirectory: String?,
        connectionTimeout: Int,
    ) : this(apiBaseUrl, null, converter, interceptors, cacheDirectory, connectionTimeout, defaultQueryParams)

    /**
     * Trailing slashes are dropped so that joining with a path gives exactly one slash. A base
     * ending in "/" and a path starting with "/" still join as "base/path".
     */
    private val baseUrl = apiBaseUrl.trimEnd('/')

    /**
     * Built from the given client, so that client's other settings carry over. The connect timeout
     * is in seconds. A cache directory adds a 10 MiB cache (10 * 1024 * 1024 bytes) in its "http"
     * subfolder.
     */
    private val http: OkHttpClient = (okHttpClient?.newBuilder() ?: OkHttpClient.Builder())
        .connectTimeout(connectionTimeout.toLong(), TimeUnit.SECONDS)
        .apply { if (cacheDirectory != null) cache(Cache(File(cacheDirectory, "http"), 10L * 1024 * 1024)) }
        .build()

    suspend fun <T> get(type: Class<T>, params: Map<String, String>?, path: String): ApiResponse<T> =
        request(type, params, path)

    /**
     * Sends a GET, or a POST of [body] as JSON when it is given, to [path] under the base URL.
     */
    suspend fun <T> request(type: Class<T>, params: Map<String, String>?, path: String, body: Any? = null): ApiResponse<T> {
        // A path starting with "http" counts as a full URL and skips the base URL.
        val url = if (path.startsWith("http")) path else "$baseUrl/${path.trimStart('/')}"
        // With Map plus, a caller's parameter replaces a default parameter of the same name.
        val request = RawRequest(
            if (body == null) HttpMethod.GET else HttpMethod.POST,
            resolve(url),
            emptyMap(),
            defaultQueryParams + (params ?: emptyMap()),
            body?.let { converter.gson.toJson(it).toByteArray() }
        )
        // Interceptors run in list order from index 0. send is the last step.
        val raw = RealInterceptorChain(interceptors, 0, request) { send(it) }.proceed(request)
        // Parsed only for a 2xx response with a non-blank body and a type other than Unit.
        // Otherwise parsed is null.
        val parsed = if (raw.code in 200..299 && type != Unit::class.java && !raw.body.isNullOrBlank()) {
            converter.gson.fromJson(raw.body, type)
        } else {
            null
        }
        return ApiResponse(parsed, raw.code, raw.headers, raw.errorBody)
    }

    suspend inline fun <reified T, B : Any> post(body: B, path: String = ""): ApiResponse<T> =
        request(T::class.java, null, path, body)

    /**
     * The blocking execute runs on the IO dispatcher.
     */
    private suspend fun send(request: RawRequest): RawResponse = withContext(Dispatchers.IO) {
        val url = request.url().toHttpUrl().newBuilder()
            .apply { request.params.forEach { (name, value) -> addQueryParameter(name, value) } }
            .build()
        // The media type comes only from a Content-Type header an interceptor added. Without that
        // header the body has none.
        val body = request.body?.toRequestBody(request.headers["Content-Type"]?.toMediaTypeOrNull())
        val okRequest = Request.Builder().url(url)
            .apply { request.headers.forEach { (name, value) -> header(name, value) } }
            .method(request.method.name, body)
            .build()
        // use closes the response. Header names are lowercased, and for a repeated header the last
        // value wins.
        http.newCall(okRequest).execute().use { response ->
            val text = response.body?.string()
            val headers = LinkedHashMap<String, String>()
            response.headers.forEach { (name, value) -> headers[name.lowercase()] = value }
            // The text goes to the body on success and to errorBody otherwise, never to both.
            if (response.isSuccessful) {
                RawResponse(text, response.code, headers, null)
            } else {
                RawResponse(null, response.code, headers, text)
            }
        }
    }

    companion object {
        /** System property holding the base URL (scheme, host, port) that replaces every Pririmex host. */
        const val BASE_URL_PROPERTY = "pririmex.baseUrl"

        /** [url] with its scheme and host replaced by the server that [BASE_URL_PROPERTY] names, if set. */
        private fun resolve(url: String): String {
            // Without the property the URL comes back unchanged. Only the scheme and authority are
            // replaced; path and query stay.
            val server = System.getProperty(BASE_URL_PROPERTY)?.trimEnd('/') ?: return url
            return Regex("^https?://[^/]*").replaceFirst(url, server)
        }
    }
}
