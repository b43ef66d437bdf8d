/*
 * Drives the action displayer end to end under Robolectric, against a StandInServer that serves a
 * private copy of the stub data, so one test can rewrite an action definition without affecting
 * the others. Each test starts a display on an IO coroutine, then polls the main looper until the
 * expected bottom sheet shows, clicks its views, and checks what the server recorded as session
 * updates and what EventReporter's channel received. The init block sets the base URL property and
 * drains the shared event channel before the displayer is built, so reported() counts only this
 * test's events.
 */
package app.display

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import api.ApiClient
import app.display.listener.DisplayListener
import app.feedback.event.ReportingOperation
import app.hash.EventReporter
import app.valuetype.SharedPreferencesStorage
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pririmex.expsdk.R
import display.RequestFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StandInServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class ActionDisplayerTest {
    /**
     * Copies stubs/data into a new temporary directory for each test instance, so the JSON rewrite
     * in otherOptionOfAMultipleChoiceEnablesItsField changes only this copy.
     */
    private val dataDir = Files.createTempDirectory("standin").toFile().also { File("stubs/data").copyRecursively(it) }
    private val server = StandInServer(dataDir).start()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val storage = SharedPreferencesStorage(RuntimeEnvironment.getApplication(), "test")
    private val displayer: ActionDisplayer

    init {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl)
        // Discards events left in the shared channel by earlier tests; the loop stops at the first
        // tryReceive that finds the channel empty.
        while (EventReporter.eventChannel.tryReceive().isSuccess) Unit
        displayer = ActionDisplayFactory(activity, "examplebrand", "ZN_example", storage).actionDisplayer
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
    }

    /**
     * Runs on Dispatchers.IO, so the test thread stays free to idle the main looper and click
     * views while the display is still running; the Deferred is read later through result().
     */
    private fun display(actionId: String): Deferred<ActionResult> = CoroutineScope(Dispatchers.IO).async {
        displayer.displayAction(actionId, "SI_checkout", emptyList(), DisplayListener(RuntimeEnvironment.getApplication(), storage, RequestFactory()))
    }

    /**
     * Polls up to 1000 times, 10 ms apart, idling the main looper each round so posted UI work
     * runs, and returns the first non-null value; fail always throws, so the throw after it only
     * lets the function end without returning a T.
     */
    private fun <T : Any> waitFor(what: String, value: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        fail("Timed out waiting for $what")
        throw AssertionError()
    }

    /**
     * Matches only the latest dialog, and only if it is a showing BottomSheetDialog whose question
     * view has exactly this text; returns the sheet's root view, so its buttons and fields can be
     * looked up from it.
     */
    private fun sheetShowing(text: String): View = waitFor("sheet with \"$text\"") {
        (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(R.id.embedded_feedback_question)?.takeIf { it.text.toString() == text }?.rootView
    }

    /**
     * Requires exactly one session on the server; drop(1) skips its first entry, leaving only
     * later updates, and waits until there are at least count of them, so sessionUpdates(2)[1] is
     * the second answer.
     */
    private fun sessionUpdates(count: Int): List<JsonObject> =
        waitFor("$count session updates") { server.sessions.values.singleOrNull()?.drop(1)?.takeIf { it.size >= count } }

    /**
     * Keeps its contents across calls within one test: each reported() drains the channel into it,
     * so a later call also sees the events already collected.
     */
    private val stages = mutableListOf<ReportingOperation>()

    private fun reported(count: Int): List<ReportingOperation> = waitFor("$count reports") {
        generateSequence { EventReporter.eventChannel.tryReceive().getOrNull() }.forEach { stages.add(it.operation) }
        stages.takeIf { it.size >= count }
    }

    /**
     * Reads the Deferred only once it is completed, so runBlocking's await returns at once; until
     * then it keeps idling the main looper so the UI steps the display waits on can run.
     */
    private fun <T : Any> Deferred<T>.result(): T = waitFor("display to end") { if (isCompleted) runBlocking { await() } else null }

    @Test
    fun answersGoToTheStepTheirChoiceNamesAndReachTheSession() {
        val result = display("NAF_checkout")
        val initial = sheetShowing("Did you find what you were looking for?")
        val yes = initial.requireViewById<Button>(R.id.embedded_feedback_first_choice)
        assertEquals("Yes", yes.text.toString())
        // Picking the second choice is recorded in the session as choiceId "2" and leads to the
        // follow-up question.
        initial.requireViewById<Button>(R.id.embedded_feedback_second_choice).performClick()

        val followUp = sheetShowing("What could we do better?")
        assertEquals("2", sessionUpdates(1)[0].get("choiceId").asString)
        followUp.requireViewById<EditText>(R.id.embedded_feedback_text_input).setText("Faster checkout")
        followUp.requireViewById<Button>(R.id.embedded_feedback_submit).performClick()

        val thanks = sheetShowing("Thank you for your feedback!")
        assertEquals("Faster checkout", sessionUpdates(2)[1].get("text").asString)
        thanks.requireViewById<View>(R.id.embedded_feedback_close).performClick()
        assertTrue(result.result() is Success)
        // The expected order is one DISPLAY, one ENGAGE, then one SUBMIT for each of the two
        // answered steps.
        assertEquals(listOf(ReportingOperation.DISPLAY, ReportingOperation.ENGAGE, ReportingOperation.SUBMIT, ReportingOperation.SUBMIT), reported(4))
    }

    @Test
    fun otherOptionOfAMultipleChoiceEnablesItsField() {
        // Rewrites the served definition: the second question becomes a multiple-choice step, and
        // every choice of the first question now names it as the next step.
        val file = File(dataDir, "projects/ZN_example/actions/NAF_checkout.json")
        val definition = JsonParser.parseString(file.readText()).asJsonObject
        val followUp = definition.getAsJsonObject("actionDefinition").getAsJsonObject("options")
            .getAsJsonArray("questions")[1].asJsonObject
        followUp.addProperty("currentStepId", "multipleChoiceQuestion")
        followUp.addProperty("questionFormat", "multipleChoice")
        val choices = followUp.getAsJsonArray("questionChoices")
        // Duplicating the first choice gives the radio group two entries to switch between.
        choices.add(choices[0].deepCopy())
        choices.forEach { it.asJsonObject.addProperty("choiceStyle", "multipleChoice") }
        definition.getAsJsonObject("actionDefinition").getAsJsonObject("options").getAsJsonArray("questions")[0]
            .asJsonObject.getAsJsonArray("questionChoices").forEach { it.asJsonObject.addProperty("nextStepId", "multipleChoiceQuestion") }
        file.writeText(definition.toString())

        display("NAF_checkout")
        sheetShowing("Did you find what you were looking for?").requireViewById<Button>(R.id.embedded_feedback_first_choice).performClick()
        val sheet = sheetShowing("What could we do better?")
        val other = sheet.requireViewById<EditText>(R.id.other_option_edit_text)
        val options = sheet.requireViewById<RadioGroup>(R.id.embedded_feedback_radio_group)
        // The other field starts disabled, is enabled by selecting child 1, and is disabled again
        // by going back to child 0.
        assertFalse(other.isEnabled)
        options.getChildAt(1).performClick()
        assertTrue(other.isEnabled)
        options.getChildAt(0).performClick()
        assertFalse(other.isEnabled)
    }

    @Test
    fun closingReportsDismissAndASecondDisplayMeanwhileFails() {
        val first = display("NAF_checkout")
        val sheet = sheetShowing("Did you find what you were looking for?")
        // While the first sheet is still open, a second display of the same action returns this
        // Failure.
        assertEquals(Failure("Display already active."), display("NAF_checkout").result())

        sheet.requireViewById<View>(R.id.embedded_feedback_close).performClick()
        assertTrue(first.result() is Success)
        // Closing without answering reports only DISPLAY followed by DISMISS.
        assertEquals(listOf(ReportingOperation.DISPLAY, ReportingOperation.DISMISS), reported(2))
    }

    @Test
    fun unknownActionFailsWithTheApiErrorAndShowsNothing() {
        assertEquals(
            Failure("Request to API failed. Response: Request failed for getActionDefinition with code 404."),
            display("NAF_unknown").result()
        )
        // A 404 for the action definition leaves no dialog and no session on the server.
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(server.sessions.isEmpty())
    }
}
