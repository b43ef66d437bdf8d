package init

import android.app.Application

/**
 * Deferred call to [AutoInit.tryAutoInit] for the given application.
 */
internal class AutoInitProvider(
    private val application: Application
) : () -> Any? {
    override fun invoke(): Any? = AutoInit.tryAutoInit(application)
}
