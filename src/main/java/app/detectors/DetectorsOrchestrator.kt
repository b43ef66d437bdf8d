package app.detectors

import app.report.TrackerHub
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the screen trackers and change reporters, and the scope their detection runs in.
 */
internal class DetectorsOrchestrator(
    private val trackerHub: TrackerHub,
    val scope: CoroutineScope
) {
    fun getTrackerHub(): TrackerHub = trackerHub
}
