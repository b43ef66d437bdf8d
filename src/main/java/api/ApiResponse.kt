package api

/**
 * Response holding a parsed body, the status code, the headers and the error body, if any.
 */
data class ApiResponse<T>(
    val body: T?,
    val code: Int,
    val headers: LinkedHashMap<String, String>,
    val errorBody: String?
) {
    val isSuccessful: Boolean get() = code in 200..299
}
