/*
 * Tests the legacy pop-over activity and its survey fragment under Robolectric. popOver() launches
 * the activity with a headline and one button whose action is the survey URL; tests click its
 * views, idle the main looper so the resulting fragment work runs, and inspect the fragment in
 * android.R.id.content. Other checks cover the WebView's clients, how links are routed before and
 * after the first page load, and that an end-of-survey message records the survey as taken and
 * finishes the activity.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.pririmex.expsdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {
    private val surveyUrl = "https://survey.example.com/jfe/form/SV_1"

    private fun popOver(): PririmexPopOverActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PririmexPopOverActivity::class.java)
            .putExtra(PririmexPopOverActivity.EXTRA_HEADLINE, "Tell us more")
            .putExtra(PririmexPopOverActivity.EXTRA_BUTTONS, arrayListOf(ButtonOptions("Take survey", surveyUrl)))
        return Robolectric.buildActivity(PririmexPopOverActivity::class.java, intent).setup().get()
    }

    /**
     * A minimal request carrying only a URL, so shouldOverrideUrlLoading can be called directly.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun popOverButtonHandsItsActionToTheActivityAndTheNegativeOneFinishesIt() {
        val activity = popOver()
        activity.findViewById<LinearLayout>(R.id.pririmex_pop_over_buttons)!!.getChildAt(0).performClick()
        // Idles the main looper so the work started by the click has run before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val survey = activity.supportFragmentManager.findFragmentById(android.R.id.content) as PririmexSurveyFragment
        assertEquals(surveyUrl, shadowOf(survey.webView).lastLoadedUrl)
        assertFalse(activity.isFinishing)

        val declined = popOver()
        declined.findViewById<android.view.View>(R.id.pririmex_pop_over_close)!!.performClick()
        assertTrue(declined.isFinishing)

        // With the fragment's callback cleared, a button click finishes the activity instead of
        // opening the survey.
        val unhosted = popOver()
        (unhosted.supportFragmentManager.findFragmentById(android.R.id.content) as PririmexPopOverFragment).callback = null
        unhosted.findViewById<LinearLayout>(R.id.pririmex_pop_over_buttons)!!.getChildAt(0).performClick()
        assertTrue(unhosted.isFinishing)
    }

    @Test
    fun surveyFragmentLoadsItsUrlAndTakesOutsideLinksOnceLoaded() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PririmexSurveyFragment.newInstance(surveyUrl)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val webView = shadowOf(fragment.webView)
        assertEquals(surveyUrl, webView.lastLoadedUrl)
        val client = webView.webViewClient as SurveyWebViewClient
        assertTrue(webView.webChromeClient is FileChooserClient)

        val outside = "https://www.example.org/privacy"
        // Before onPageFinished, an outside link is not overridden; after it, a link on the
        // survey's host stays in the WebView, while one elsewhere is overridden and opened with
        // ACTION_VIEW.
        assertFalse(client.shouldOverrideUrlLoading(fragment.webView, request(outside)))
        client.onPageFinished(fragment.webView, surveyUrl)
        assertFalse(client.shouldOverrideUrlLoading(fragment.webView, request("https://survey.example.com/next")))
        assertTrue(client.shouldOverrideUrlLoading(fragment.webView, request(outside)))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(outside, opened.dataString)
    }

    @Test
    fun endOfSurveyMarksItTakenAndClosesThePopOver() {
        // Resets the store and manager singletons before the pop-over is built.
        PreferencesStore.instance = PreferencesStore(RuntimeEnvironment.getApplication())
        LegacyVocManager.instance = null
        val activity = popOver()
        activity.onButtonClicked(surveyUrl)
        shadowOf(Looper.getMainLooper()).idle()
        (activity.supportFragmentManager.findFragmentById(android.R.id.content) as PririmexSurveyFragment).postMessage("SV_1")
        repeat(100) { if (!activity.isFinishing) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(activity.isFinishing)
        assertTrue(LegacyVocManager.getInstance().preferences.getLong("QST_SV_1") != null)
    }
}
