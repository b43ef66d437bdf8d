/*
 * Launches one coroutine in the given scope that collects the current-activity state flow through
 * an ActivityEmitter. That emitter compares each new value with the activity field and reports
 * screen changes to the logger, so the field is shared state between the two classes.
 */
package app.navigation.listeners

import android.app.Activity
import app.report.ScreenChangeLogger
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Observes current activity and emits ScreenChangeEvents
 * to the provided callback whenever the visible activity changes.
 */
internal class ActivityChangeReporter(
    private val scope: CoroutineScope
) {
    private var job: Job? = null
    var activity: Activity? = null

    /**
     * Synchronized so checking and setting the job cannot race; a second call only logs an error
     * and keeps the first callback in place.
     */
    @Synchronized
    fun start(
        currentActivity: MutableStateFlow<Activity?>,
        reportEventCallback: ScreenChangeLogger
    ) {
        if (job != null) {
            PririmexLog.logError(LogTag.NAVIGATION, "ActivityChangeReporter already started.")
            return
        }

        job = scope.launch {
            currentActivity.collect(
                ActivityEmitter(
                    reporter = this@ActivityChangeReporter,
                    callback = reportEventCallback
                )
            )
        }
    }
}
