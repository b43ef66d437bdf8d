package api

/**
 * Response whose body is kept as a plain string.
 */
data class RawResponse(
    val body: String?,
    val code: Int,
    val headers: LinkedHashMap<String, String>,
    val errorBody: String?
)
