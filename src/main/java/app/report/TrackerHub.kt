/*
 * Keeps the three navigation trackers and their three change reporters together so they can be
 * passed around as one object.
 */
package app.report

import app.navigation.fragments.ActivitiesTracker
import app.navigation.fragments.FragmentsTracker
import app.navigation.fragments.NavigationTracker
import app.navigation.listeners.ActivityChangeReporter
import app.navigation.listeners.FragmentChangeReporter
import app.navigation.listeners.NavHostChangeReporter

/**
 * Holds the navigation trackers and change reporters.
 */
internal class TrackerHub(
    val activitiesTracker: ActivitiesTracker,
    val fragmentsTracker: FragmentsTracker,
    val navHostsTracker: NavigationTracker,
    val activityChangeReporter: ActivityChangeReporter,
    val fragmentChangeReporter: FragmentChangeReporter,
    val navHostChangeReporter: NavHostChangeReporter
) {
    /**
     * Starts null and is assigned later, so callers must check it before reporting.
     */
    var screenChangeLogger: ScreenChangeLogger? = null
}
