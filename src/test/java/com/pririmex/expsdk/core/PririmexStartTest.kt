/*
 * Starts the SDK the way an app does, against a StandInServer, and follows its effects through the
 * log lines and the requests the server recorded. setUp points the base URL at the server, adds a
 * log sink, resets the SDK and clears AutoInit.started, so each test starts uninitialised;
 * tearDown resets it again. Initialisation, evaluation and lifecycle handling run asynchronously,
 * so results are awaited by polling with main-looper idling. Tests cover initialize with a valid
 * and an empty key, background and foreground, starting from onCreate, a second activity, and
 * auto-init from resources.
 */
package com.pririmex.expsdk.core

import android.app.Activity
import android.app.Application
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import com.pririmex.expsdk.core.internal.autoinit.PririmexAutoInitContentProvider
import init.AutoInit
import logging.LogSink
import logging.LogSinkRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK started as an app starts it, against the stand-in server's example project. */
@RunWith(RobolectricTestRunner::class)
class PririmexStartTest {
    private val server = StandInServer().start()
    /**
     * A copy-on-write list lets the test iterate the lines while the sink keeps appending.
     */
    private val logs = CopyOnWriteArrayList<String>()
    private val sink = LogSink { logs.add(it) }

    @Before
    fun setUp() {
        System.setProperty("pririmex.baseUrl", server.baseUrl)
        LogSinkRegistry.sinks.add(sink)
        Pririmex.reset()
        // Cleared so auto-init through the content provider can run again in this test.
        AutoInit.started = false
    }

    @After
    fun tearDown() {
        LogSinkRegistry.sinks.remove(sink)
        Pririmex.reset()
        server.close()
    }

    @Test
    fun initializeReachesSuccessOnceTheInterceptsEventIsReported() {
        Pririmex.initialize(EXAMPLE_KEY, Robolectric.buildActivity(Activity::class.java).setup().get())
        Pririmex.setStringProperty("plan", "premium")
        assertEquals("premium", Pririmex.getStringProperty("plan"))

        // an event reported before the evaluation listens is not kept: the user checks out until it is seen
        assertTrue(waitFor { Pririmex.reportEvent("checkout_completed"); actionFetched() })
        // The log must show that the evaluation of SI_checkout succeeded.
        assertTrue(logs.any { "Evaluation succeeded" in it && "SI_checkout" in it })
    }

    @Test
    fun callsBeforeInitializeAndAfterAnEmptyKeyReturnNullAndStartNothing() {
        Pririmex.setStringProperty("plan", "premium")
        // Before initialize, setting a property has no effect and get returns null; the same holds
        // after an empty key, and no sdkconfig request reaches the server.
        assertNull(Pririmex.getStringProperty("plan"))

        Pririmex.initialize("", Robolectric.buildActivity(Activity::class.java).setup().get())
        Pririmex.setStringProperty("plan", "premium")
        assertNull(Pririmex.getStringProperty("plan"))
        assertTrue(server.received.none { it.path.endsWith("/sdkconfig") })
    }

    @Test
    fun backgroundCancelsTheRunningEvaluationAndForegroundLaunchesItAgain() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        Pririmex.initialize(EXAMPLE_KEY, controller.get())
        assertTrue(waitFor { logs.any { "SDK successfully initialized." in it } })
        Thread.sleep(1000) // the lifecycle collectors start right after the evaluations

        controller.pause().stop()
        assertTrue(waitFor { logs.any { "App backgrounded" in it } })
        // Five events over about 500 ms while backgrounded do not lead to the action being
        // fetched.
        repeat(5) { Pririmex.reportEvent("checkout_completed"); idleFor(100) }
        assertFalse(actionFetched())

        controller.start().resume()
        assertTrue(waitFor { logs.any { "App foregrounded" in it } })
        // After foregrounding, reporting the event again leads to the fetch.
        assertTrue(waitFor { Pririmex.reportEvent("checkout_completed"); actionFetched() })
    }

    // Own sandboxes: the event stream and the evaluations of the other tests' SDKs live once per class loader.
    @Test
    @Config(instrumentedPackages = ["app.publish"])
    fun theScreenOnShowWhenStartedFromOnCreateReachesTheReport() {
        Robolectric.buildActivity(HostActivity::class.java).setup()
        // A posted report ("/") must carry a "display" operation naming HostActivity, the screen
        // created while the SDK was being started.
        assertTrue(waitFor { server.received.any { it.path == "/" && "\"display\"" in it.body && HostActivity::class.java.simpleName in it.body } })
    }

    @Test
    @Config(instrumentedPackages = ["app.lifecycle"])
    fun aSecondActivityAfterStartingFromAResumedOneIsNotTakenForTheBackground() {
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        Pririmex.initialize(EXAMPLE_KEY, first.get())
        assertTrue(waitFor { logs.any { "SDK successfully initialized." in it } })
        Thread.sleep(1000) // the lifecycle collectors start right after the evaluations

        // Pausing the first activity, starting a second one and only then stopping the first must
        // not be logged as backgrounding, and the evaluation still fetches the action afterwards.
        first.pause()
        Robolectric.buildActivity(Activity::class.java).setup()
        first.stop()
        idleFor(500)
        assertFalse(logs.any { "App backgrounded" in it })
        assertTrue(waitFor { Pririmex.reportEvent("checkout_completed"); actionFetched() })
    }

    @Test
    fun autoInitWithoutAKeyInResourcesDoesNotInitialize() {
        Robolectric.setupContentProvider(PririmexAutoInitContentProvider::class.java)
        Robolectric.buildActivity(Activity::class.java).setup()
        Pririmex.setStringProperty("plan", "premium")
        assertNull(Pririmex.getStringProperty("plan"))
        // Without a key in resources, auto-init logs that it skipped and properties stay null.
        assertTrue(logs.any { "Auto-init skipped: SDK Key is missing." in it })
    }

    @Test
    @Config(application = KeyedApp::class)
    fun autoInitWithTheKeyInResourcesInitializesOnTheFirstActivity() {
        Robolectric.setupContentProvider(PririmexAutoInitContentProvider::class.java)
        // The provider alone does not initialize; after the first activity is set up, properties
        // work and the key from resources is sent as sdkKey.
        Pririmex.setStringProperty("plan", "premium")
        assertNull(Pririmex.getStringProperty("plan"))

        Robolectric.buildActivity(Activity::class.java).setup()
        Pririmex.setStringProperty("plan", "premium")
        assertEquals("premium", Pririmex.getStringProperty("plan"))
        assertTrue(waitFor { server.received.any { it.query["sdkKey"] == KeyedApp.KEY } })
    }

    /**
     * A request for the NAF_checkout action definition is taken as the sign that the evaluation
     * reached its action.
     */
    private fun actionFetched() = server.received.any { it.path.endsWith("/actions/NAF_checkout") }

    private fun idleFor(millis: Long) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(millis)
    }

    /**
     * Tries up to 50 times, 200 ms apart with main-looper idling, then checks one last time.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(50) {
            if (condition()) return true
            idleFor(200)
        }
        return condition()
    }

    /** An app's screen that starts the SDK in its onCreate, as the example host does. */
    class HostActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            Pririmex.initialize(EXAMPLE_KEY, this)
        }
    }

    /** An app whose resources hold the SDK key, as auto-init reads it (an unknown key: nothing is evaluated). */
    class KeyedApp : Application() {
        /**
         * Lazily wraps the real Resources, answering only the key name and its id itself and
         * passing every other lookup to base.
         */
        private val keyed by lazy {
            // super.getResources is needed here, because this class's getResources returns the
            // wrapper, so calling it would recurse.
            val base = super.getResources()
            object : Resources(base.assets, base.displayMetrics, base.configuration) {
                override fun getIdentifier(name: String, defType: String?, defPackage: String?) =
                    if (name == "pririmex_sdk_key") KEY_ID else base.getIdentifier(name, defType, defPackage)

                override fun getString(id: Int) = if (id == KEY_ID) KEY else base.getString(id)
            }
        }

        override fun getResources(): Resources = keyed

        companion object {
            const val KEY = "AUTO-INIT-KEY"
            private const val KEY_ID = 0x7f7f0001
        }
    }

    private companion object {
        const val EXAMPLE_KEY = "EXAMPLE-SDK-KEY"
    }
}
