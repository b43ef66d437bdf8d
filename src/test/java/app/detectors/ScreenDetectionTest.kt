/*
 * Robolectric tests that screen changes reach EventPublisher.events as ScreenChangeEvents with the
 * expected change type and screen hierarchy, covering manual reports, activity switches, child
 * fragments and navigation destinations. Each test subscribes a collector on Dispatchers.Default,
 * waits for the subscription, and only then initializes Pririmex. The manual test sets all three
 * PririmexConfiguration flags false, and each detection test sets a different single flag true.
 * Results are checked by polling: the main looper is idled repeatedly until the expected event
 * text appears or five seconds pass.
 */
package app.detectors

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import api.ApiClient
import app.event.CustomEvent
import app.event.StreamEvent
import app.event.ScreenChangeEvent
import app.event.ScreenHierarchyElement
import app.event.TriggerMode
import app.event.VisibilityChange
import app.publish.EventPublisher
import com.pririmex.expsdk.core.Pririmex
import com.pririmex.expsdk.core.PririmexConfiguration
import com.pririmex.expsdk.core.PririmexScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

/**
 * Separate classes give each screen its own class name, which the events carry as the screen name.
 */
class FirstActivity : Activity()
class SecondActivity : Activity()
class ParentFragment : Fragment()
class ChildFragment : Fragment()
class HomeFragment : Fragment()
class DetailsFragment : Fragment()

@RunWith(RobolectricTestRunner::class)
class ScreenDetectionTest {
    /**
     * No data directory is given here, unlike the fetcher tests.
     */
    private val server = StandInServer().start()
    private val previousBaseUrl: String? = System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl)
    /**
     * A copy-on-write list, because the collector appends on a Default-dispatcher thread while the
     * test thread reads.
     */
    private val events = CopyOnWriteArrayList<StreamEvent>()
    private var collector: Job? = null

    @After
    fun tearDown() {
        // The collector is cancelled and Pririmex reset before the server closes and the property
        // is restored.
        collector?.cancel()
        Pririmex.reset()
        server.close()
        previousBaseUrl?.let { System.setProperty(ApiClient.BASE_URL_PROPERTY, it) } ?: System.clearProperty(ApiClient.BASE_URL_PROPERTY)
    }

    private fun start(activity: Activity, configuration: PririmexConfiguration) {
        // The latch holds initialization until the collector is subscribed, since events emitted
        // before subscribing would not reach it.
        val subscribed = CountDownLatch(1)
        collector = CoroutineScope(Dispatchers.Default).launch {
            EventPublisher.events.onSubscription { subscribed.countDown() }.collect { events += it }
        }
        subscribed.await()
        // Runs before every initialize, so each test starts from the reset state whatever ran
        // earlier in the process.
        Pririmex.reset()
        Pririmex.initialize("H6-TEST-KEY", activity, configuration)
    }

    /**
     * Each event becomes its change type and its screen names joined by " / ", such as "APPEAR
     * Cart / Payment".
     */
    private fun screenEvents() = events.filterIsInstance<ScreenChangeEvent>()
        .map { e -> "${e.changeType} ${e.screenHierarchy.joinToString(" / ") { it.screenName }}" }

    /** Waits for [event] and returns the screen events seen so far. */
    private fun await(event: String): List<String> {
        // Idling the main looper runs work posted to the main thread; the 20 ms sleep lets the
        // collector thread catch up before the next check, up to a 5 s deadline.
        val until = System.currentTimeMillis() + 5000
        while (event !in screenEvents() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return screenEvents().also { assertTrue("$event not in $it", event in it) }
    }

    @Test
    fun manualReportsReachTheStreamAsManualWithTheirHierarchy() {
        start(Robolectric.buildActivity(Activity::class.java).setup().get(), PririmexConfiguration(false, false, false))
        // A PririmexScreen given only a name is expected to carry the type "Screen", as the
        // assertion on the hierarchy below shows.
        Pririmex.reportScreenAppearance(listOf(PririmexScreen("Cart"), PririmexScreen("Payment", "Step")))
        Pririmex.reportEvent("purchase")

        await("APPEAR Cart / Payment")
        val screen = events.filterIsInstance<ScreenChangeEvent>().single { it.screenHierarchy.first().screenName == "Cart" }
        assertEquals(listOf(ScreenHierarchyElement("Cart", "Screen"), ScreenHierarchyElement("Payment", "Step")), screen.screenHierarchy)
        assertEquals(TriggerMode.MANUAL, screen.detectionType)
        // The custom event is polled on its own, without idling the looper.
        val until = System.currentTimeMillis() + 5000
        while (events.none { it is CustomEvent } && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals("purchase", events.filterIsInstance<CustomEvent>().single().eventName)
    }

    @Test
    fun switchingActivitiesEmitsTheOldOnesDisappearThenTheNewOnesAppear() {
        val first = Robolectric.buildActivity(FirstActivity::class.java).setup()
        start(first.get(), PririmexConfiguration(true, false, false))
        await("APPEAR ${FirstActivity::class.java.name}")

        // Pausing the first activity before the second is set up makes its DISAPPEAR expected
        // before the second's APPEAR.
        first.pause()
        Robolectric.buildActivity(SecondActivity::class.java).setup()
        val seen = await("APPEAR ${SecondActivity::class.java.name}")
        // indexOf returns -1 when the DISAPPEAR never came, which the gone >= 0 check rejects.
        val gone = seen.indexOf("DISAPPEAR ${FirstActivity::class.java.name}")
        assertTrue(seen.toString(), gone >= 0 && gone < seen.indexOf("APPEAR ${SecondActivity::class.java.name}"))
    }

    @Test
    fun aChildFragmentsEventCarriesItsParent() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val parent = ParentFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, parent).commitNow()
        // The child is added with only a tag and no container, under the parent's child manager,
        // and is expected as the second level of the hierarchy.
        parent.childFragmentManager.beginTransaction().add(ChildFragment(), "child").commitNow()
        start(activity, PririmexConfiguration(false, true, false))

        await("APPEAR ${ParentFragment::class.java.name} / ${ChildFragment::class.java.name}")
    }

    @Test
    fun aNavigationChangeReportsTheDestinationUnderItsGraph() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = NavHostFragment()
        // The host is made the primary navigation fragment before the graph is set.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        // The graph, labelled "main" with id 1, holds destinations 2 "home" and 3 "details", and
        // starts at 2.
        val graph = nav.navigatorProvider.getNavigator(NavGraphNavigator::class.java).createDestination().apply { id = 1; label = "main" }
        val fragments = nav.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        graph.addDestination(fragments.createDestination().apply { id = 2; label = "home"; setClassName(HomeFragment::class.java.name) })
        graph.addDestination(fragments.createDestination().apply { id = 3; label = "details"; setClassName(DetailsFragment::class.java.name) })
        graph.startDestination = 2
        nav.graph = graph
        start(activity, PririmexConfiguration(false, false, true))
        await("APPEAR main / home")

        nav.navigate(3)
        val seen = await("APPEAR main / details")
        // The range check requires the DISAPPEAR of home to exist and to come before the APPEAR of
        // details.
        assertTrue(seen.toString(), seen.indexOf("DISAPPEAR main / home") in 0 until seen.indexOf("APPEAR main / details"))
        val details = events.filterIsInstance<ScreenChangeEvent>().last { it.changeType == VisibilityChange.APPEAR }
        // The graph level is expected with type "NavGraph" and the destination level with type
        // "Destination".
        assertEquals(listOf(ScreenHierarchyElement("main", "NavGraph"), ScreenHierarchyElement("details", "Destination")), details.screenHierarchy)
    }
}
