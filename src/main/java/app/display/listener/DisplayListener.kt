package app.display.listener

import android.app.Application
import app.valuetype.KeyValueStorage
import display.RequestFactory

/**
 * Display settings shared by every native app feedback the SDK shows.
 */
internal class DisplayListener(
    val application: Application,
    val storage: KeyValueStorage,
    val requestFactory: RequestFactory,
) {
    private val shouldShowLoadingSpinner = false

    fun getShouldShowLoadingSpinner(): Boolean = shouldShowLoadingSpinner
}
