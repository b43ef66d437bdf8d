/*
 * Sends reporting events to the reporting API. sendEvents turns a list of ReportingEvents into one
 * ApiReportingPayload with shared metadata and posts it through an ApiClient built once per
 * instance. A non-successful HTTP response becomes an ApiException, which EventReporter.sendBatch
 * catches and logs.
 */
package app.hash

import api.ApiException
import app.chain.Interceptor
import app.feedback.event.ReportingEvent
import app.feedback.event.ReportingOperation
import api.ApiClient
import app.network.logging.RequestHeaderInterceptor
import app.network.logging.RequestLogger
import library.LibraryVersionProvider
import com.google.gson.GsonBuilder
import com.pririmex.expsdk.common.reporting.api.ApiLocationSegment
import com.pririmex.expsdk.common.reporting.api.ApiOperationCategory
import com.pririmex.expsdk.common.reporting.api.ApiReportingEvent
import com.pririmex.expsdk.common.reporting.api.ApiReportingMetadata
import com.pririmex.expsdk.common.reporting.api.ApiReportingPayload
import gson.GsonHolder

public class ReportingClient(
    private val brandId: String,
    private val projectId: String,
    private val brandDc: String,
    cacheDirectory: String,
    libraryVersionProvider: LibraryVersionProvider,
) {
    /**
     * Uses lenient Gson, a request logger tagged with brand, project and library version, and a
     * header interceptor; cacheDirectory is passed straight through.
     */
    private val api: ApiClient = ApiClient(
        apiBaseUrl = "https://siteintercept.pririmex.com",
        converter = GsonHolder(GsonBuilder().setLenient().create()),
        interceptors = listOf<Interceptor>(
            RequestLogger(brandId, projectId, libraryVersionProvider.getLibraryVersion()),
            RequestHeaderInterceptor(),
        ),
        cacheDirectory = cacheDirectory,
    )

    public suspend fun sendEvents(events: List<ReportingEvent>) {
        // Metadata takes projectId, brandId and brandDc positionally. Each event keeps its
        // timestamp, and its segments are copied field by field.
        val request = ApiReportingPayload(
            ApiReportingMetadata(
                projectId,
                brandId,
                brandDc,
            ),
            events.map { event ->
                ApiReportingEvent(
                    event.timestamp,
                    when (event.operation) {
                        // Maps each operation to the API category of the same name. Because this
                        // when is an expression, adding an enum value breaks compilation until it
                        // is mapped here.
                        ReportingOperation.INITIATE -> ApiOperationCategory.INITIATE
                        ReportingOperation.DISPLAY -> ApiOperationCategory.DISPLAY
                        ReportingOperation.ENGAGE -> ApiOperationCategory.ENGAGE
                        ReportingOperation.SUBMIT -> ApiOperationCategory.SUBMIT
                        ReportingOperation.DISMISS -> ApiOperationCategory.DISMISS
                    },
                    event.segments.map { segment ->
                        ApiLocationSegment(
                            segment.category,
                            segment.type,
                            segment.identifier,
                        )
                    },
                )
            },
        )

        // The response body is ignored as Unit; only the status code matters.
        val response = api.post<Unit, _>(request)
        // Throwing here lets sendBatch log the batch as failed rather than sent.
        if (!response.isSuccessful) {
            throw ApiException("Reporting failed with code ${response.code}")
        }
    }
}
