/*
 * Checks that screen appearances published on the event stream become "display" reports posted to
 * the StandInServer in batches. The test starts EventReporter's flush job and a
 * ScreenChangeReporter, publishes one disappearance, one appearance with an empty hierarchy and
 * thirteen real appearances, then polls the server until two reports have arrived and inspects
 * their batch sizes, timing, metadata and segments.
 */
package app.reporting

import api.ApiClient
import app.event.ScreenChangeEvent
import app.event.ScreenHierarchyElement
import app.event.TriggerMode
import app.event.VisibilityChange
import app.hash.EventReporter
import app.hash.ReportingClient
import app.publish.EventPublisher
import com.google.gson.JsonParser
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import library.LibraryVersionProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StandInServer
import java.nio.file.Files

// Own sandbox: EventReporter's queue and flush job live once per class loader, and other tests start the SDK.
@Config(instrumentedPackages = ["app.hash"])
@RunWith(RobolectricTestRunner::class)
class EventReportingTest {
    private val server = StandInServer().start()
    /**
     * setProperty returns the earlier value, which tearDown puts back, or clears the property if
     * there was none.
     */
    private val previousBaseUrl: String? = System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl)

    @After
    fun tearDown() {
        server.close()
        previousBaseUrl?.let { System.setProperty(ApiClient.BASE_URL_PROPERTY, it) } ?: System.clearProperty(ApiClient.BASE_URL_PROPERTY)
    }

    private fun screens(vararg names: String) = names.map { ScreenHierarchyElement(it, "Fragment") }

    @Test
    fun appearingScreensArePostedAsDisplayEventsTenToABatchAndTheRestAfterTheTimeout() = runBlocking {
        val cache = Files.createTempDirectory("cache").toString()
        EventReporter.startFlushJob(ReportingClient("examplebrand", "ZN_example", "fra1", cache, LibraryVersionProvider()))
        ScreenChangeReporter().start()
        delay(500) // the reporter subscribes to the stream

        // Neither of these two events is counted: only the thirteen appearances with a hierarchy
        // show up in the batch sizes asserted below.
        EventPublisher.publish(ScreenChangeEvent(screens("Gone"), VisibilityChange.DISAPPEAR, TriggerMode.AUTO, 1L))
        EventPublisher.publish(ScreenChangeEvent(emptyList(), VisibilityChange.APPEAR, TriggerMode.AUTO, 1L))
        for (i in 0 until 13) {
            EventPublisher.publish(ScreenChangeEvent(screens("Main", "Item$i"), VisibilityChange.APPEAR, TriggerMode.AUTO, 1000L + i))
        }
        val published = System.currentTimeMillis()
        // the empty hierarchy's error log may also reach the stand-in (sampled remote log): count only reports
        fun reports() = server.received.filter { it.path == "/" }
        // Polls every 50 ms for up to 10 s until two reports have been posted.
        while (reports().size < 2 && System.currentTimeMillis() - published < 10_000) delay(50)
        val secondBatchAfter = System.currentTimeMillis() - published

        val payloads = reports().map { JsonParser.parseString(it.body).asJsonObject }
        // Thirteen events split into a full batch of 10 and a remaining 3, and those 3 are posted
        // only after the timeout, at least 2000 ms after publishing.
        assertEquals(listOf(10, 3), payloads.map { it.getAsJsonArray("events").size() })
        assertTrue("partial batch went after $secondBatchAfter ms", secondBatchAfter >= 2000)

        val metadata = payloads[0].getAsJsonObject("metadata")
        assertEquals(listOf("ZN_example", "examplebrand", "fra1"), listOf("projectId", "brandId", "brandDc").map { metadata[it].asString })
        val first = payloads[0].getAsJsonArray("events")[0].asJsonObject
        assertEquals("display", first["operation"].asString)
        // Each event keeps the timestamp it was published with: 1000 + 0 for the first, and 1000 +
        // 12 = 1012 for the last event of the second batch.
        assertEquals(1000L, first["timestamp"].asLong)
        // Each segment is written as category/type/identifier, so the hierarchy Main > Item0 gives
        // two segments in that order.
        assertEquals(
            listOf("appElement/Screen/Main", "appElement/Screen/Item0"),
            first.getAsJsonArray("segments").map { s -> listOf("category", "type", "identifier").joinToString("/") { s.asJsonObject[it].asString } }
        )
        assertEquals(1012L, payloads[1].getAsJsonArray("events").last().asJsonObject["timestamp"].asLong)
    }
}
