/*
 * Tests the fetchers, ApiClient and sendRemoteLog against a StandInServer that serves a temporary
 * copy of stubs/data. The base-URL system property points at that server for each test and is
 * restored in tearDown. The tests check the SDK config request's query and headers, the parsing of
 * intercept and action definitions, HTTP failure codes carried in ApiException messages, malformed
 * JSON surfacing as JsonSyntaxException, that an interceptor's replacement request is the one
 * sent, and the body of a remote log.
 */
package api

import app.actiondef.ActionDefinitionFetcher
import app.chain.Interceptor
import app.chain.RealInterceptorChain
import app.request.RawRequest
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pririmex.expsdk.common.logger.LogLevel
import com.pririmex.expsdk.common.logger.LogTag
import gson.GsonHolder
import kotlinx.coroutines.runBlocking
import library.LibraryVersionProvider
import logging.sendRemoteLog
import operand.InterceptDefinitionFetcher
import operand.SdkConfigFetcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandInServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class FetchersTest {
    /**
     * Each test instance gets its own copy, so a test can write files into the served data without
     * changing the stubs themselves.
     */
    private val data: File = Files.createTempDirectory("standin").toFile().also { File("stubs/data").copyRecursively(it) }
    private val server = StandInServer(data).start()
    private val cache = Files.createTempDirectory("cache").toString()
    /**
     * setProperty returns the earlier value, which is kept so tearDown can put it back or clear
     * the property when there was none.
     */
    private val previousBaseUrl: String? = System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl)

    @After
    fun tearDown() {
        server.close()
        previousBaseUrl?.let { System.setProperty(ApiClient.BASE_URL_PROPERTY, it) } ?: System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        data.deleteRecursively()
    }

    /**
     * All fetchers of one test share that test's temporary cache directory.
     */
    private fun configFetcher(key: String) = SdkConfigFetcher(key, LibraryVersionProvider(), cache)

    @Test
    fun sdkConfigIsFetchedWithTheLoggersHeadersAndParams() = runBlocking<Unit> {
        val config = configFetcher("EXAMPLE-SDK-KEY").fetchSdkConfig()
        assertEquals("ZN_example", config.projectId)
        assertEquals("SI_checkout", config.interceptsList.single().interceptId)

        // The server records every request; single fails if no request, or more than one, ends
        // with this path.
        val request = server.received.single { it.path.endsWith("/sdkconfig") }
        assertEquals("EXAMPLE-SDK-KEY", request.query["sdkKey"])
        // The expected "0.3.1" is LibraryVersion.CURRENT, which LibraryVersionProvider returns.
        assertEquals("0.3.1", request.query["Q_CLIENT_VERSION"])
        assertEquals("dxa-mobile", request.headers["x-client-id"])
        assertTrue(request.headers.getValue("x-transaction-id").isNotEmpty())
        assertTrue(request.query.keys.containsAll(listOf("Q_DEVICE_OS_VERSION", "Q_DEVICE_SDK_INT", "Q_CLIENT_TYPE")))

        val e = assertThrows(ApiException::class.java) { runBlocking { configFetcher("NO-SUCH-KEY").fetchSdkConfig() } }
        assertTrue(e.message!!.contains("403"))
    }

    @Test
    fun interceptDefinitionIsParsedOrFailsAsLogApiFailureNamesIt() = runBlocking<Unit> {
        val fetcher = InterceptDefinitionFetcher("examplebrand", "ZN_example", LibraryVersionProvider(), cache)
        val definition = fetcher.fetchInterceptDefinition("ZN_example", "SI_checkout")
        assertEquals("NAF_checkout", definition.actions.single().actionId)
        assertEquals(setOf("INIT", "EVAL_1", "ACTION_1"), definition.evaluationLogic.nodes.keys)
        assertEquals("interceptV2", server.received.single { it.path.endsWith("/SI_checkout") }.query["schemaVersion"])

        val missing = assertThrows(ApiException::class.java) {
            runBlocking { fetcher.fetchInterceptDefinition("ZN_example", "SI_none") }
        }
        assertTrue(missing.message!!.contains("404"))

        // The truncated JSON is served with success, so the failure comes from parsing as
        // JsonSyntaxException and not as an ApiException.
        File(data, "projects/ZN_example/intercepts/SI_broken.json").writeText("""{"interceptId": "SI_broken", "actions": [""")
        assertThrows(JsonSyntaxException::class.java) {
            runBlocking { fetcher.fetchInterceptDefinition("ZN_example", "SI_broken") }
        }
    }

    @Test
    fun actionDefinitionIsParsedOrFailsWithItsCode() = runBlocking<Unit> {
        val fetcher = ActionDefinitionFetcher("examplebrand", "ZN_example", LibraryVersionProvider(), cache)
        val options = fetcher.getActionDefinition("NAF_checkout").actionDefinition.options
        assertEquals(listOf("initialQuestion", "followUpQuestion", "thankYouMessage"), options.questions.map { it.currentStepId })
        assertEquals("yesNo", options.questions[0].questionFormat)

        val missing = assertThrows(ApiException::class.java) { runBlocking { fetcher.getActionDefinition("NAF_none") } }
        assertTrue(missing.message!!.contains("404"))
    }

    @Test
    fun theRequestAnInterceptorProceedsWithIsTheOneSent() = runBlocking<Unit> {
        // The interceptor builds a new RawRequest with one extra query parameter and proceeds with
        // it, leaving the original request unchanged.
        val addsParam = object : Interceptor {
            override suspend fun intercept(chain: RealInterceptorChain) = chain.request.let {
                chain.proceed(RawRequest(it.method, it.url(), it.headers, it.params + ("extra" to "1"), it.body))
            }
        }
        ApiClient("https://siteintercept.pririmex.com", null, GsonHolder(Gson()), listOf(addsParam), null, 30)
            .get(Unit::class.java, null, "mobile-sdk/v1/ping")
        assertEquals("1", server.received.single().query["extra"])
    }

    @Test
    fun remoteLogReachesTheServer() = runBlocking<Unit> {
        // sendRemoteLog swallows every failure but cancellation, so a failed send would show only
        // as no recorded request, which single below reports.
        sendRemoteLog("boom", LogTag.STORAGE, mapOf("k" to "v"), LogLevel.ERROR)
        val request = server.received.single()
        assertEquals("/mobile-sdk/v1/logs", request.path)
        // The body is checked as raw text for the version and the tag name, not parsed.
        assertTrue(request.body.contains("\"sdkVersion\":\"0.3.1\"") && request.body.contains("\"tag\":\"STORAGE\""))
    }
}
