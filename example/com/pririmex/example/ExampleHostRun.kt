package com.pririmex.example

import android.os.Looper
import android.widget.TextView
import com.pririmex.expsdk.R
import com.pririmex.expsdk.common.logger.LogLevel
import com.pririmex.expsdk.core.Pririmex
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubs.StandInServer

/**
 * Runs [ExampleHostActivity] under Robolectric (Android's stand-in here) against the stand-in server of stubs/,
 * as a user who opens the app and checks out, then prints what the stand-in received.
 * Start: `mvn -Pexample test` (see README).
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHostRun {
    @Test
    fun run() {
        ShadowLog.stream = System.out
        Pririmex.logLevel = LogLevel.DEBUG
        StandInServer().start().use { server ->
            System.setProperty("pririmex.baseUrl", server.baseUrl)
            val activity = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()

            // The user checks out; an event reported before the SDK has started its evaluations is not kept,
            // so they check out again until the SDK hands the intercept's action to the display.
            val handedToDisplay = { server.received.any { it.path.endsWith("/actions/NAF_checkout") } }
            for (attempt in 1..50) {
                if (handedToDisplay()) break
                activity.checkoutButton.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(200)
            }
            // Then the feedback comes up over the app, and its report batch reaches the stand-in.
            val question = { (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
                ?.findViewById<TextView>(R.id.embedded_feedback_question)?.text }
            for (attempt in 1..50) {
                if (question() != null && server.received.any { it.method == "POST" && it.path == "/" }) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(200)
            }

            println("\n== The stand-in received ${server.received.size} requests:")
            server.received.forEach { println("${it.method} ${it.path} ${it.query} ${it.body}") }
            println(if (handedToDisplay()) "== The example intercept's action was handed to the display."
                    else "== The example intercept's action was NOT handed to the display.")
            println(question()?.let { "== The feedback is on screen: \"$it\"" } ?: "== No feedback on screen.")
            check(handedToDisplay() && question() != null)
        }
    }
}
