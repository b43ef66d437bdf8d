package app.navigation.fragments

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Tracks the currently visible fragments.
 */
internal class FragmentsTracker(
    private val coroutineScope: CoroutineScope
) {
    private var job: Job? = null

    /**
     * The current [FragmentActivity] being shown, if a [FragmentActivity] is being shown.
     */
    var currentActivity: FragmentActivity? = null
    val currentFragmentsState = MutableStateFlow<Set<Fragment>>(emptySet())
    /**
     * The set of currently resumed fragments.
     */
    fun getCurrentFragments(): MutableStateFlow<Set<Fragment>> = currentFragmentsState

    val callbacks = FragmentCallbacks(this)

    @Synchronized
    fun start(currentActivity: MutableStateFlow<Activity?>) {
        if (job != null) {
            PririmexLog.log(LogTag.NAVIGATION, "FragmentsTracker already started.", emptyMap())
            return
        }

        job = coroutineScope.launch {
            currentActivity.collect(ActivityCollector(owner = this@FragmentsTracker, firstCollection = Ref.BooleanRef().apply { element = true }))
        }
    }

    companion object {
        /**
         * Returns a [Set] containing all currently resumed [Fragment] for the provided [FragmentManager].
         */
        fun collectResumedFragments(fragmentManager: FragmentManager): Set<Fragment> = buildSet {
            // Snapshot of the currently resumed fragments
            val fragments = fragmentManager.fragments.filter { fragment -> fragment.isResumed }
            for (fragment in fragments) {
                add(fragment)
                addAll(collectResumedFragments(fragment.childFragmentManager))
            }
        }
    }

}
