package app.display.listener

import android.app.Application
import app.valuetype.KeyValueStorage
import display.RequestFactory

/**
 * Display settings shared by every native app feedback the SDK shows.
 */
internal class DisplayListener(
    application: Application,
    storage: KeyValueStorage,
    requestFactory: RequestFactory,
) {
    fun getShouldShowLoadingSpinner(): Boolean = false
}
