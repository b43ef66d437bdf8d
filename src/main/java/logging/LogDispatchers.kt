package logging

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher that remote log sends run on.
 */
internal object LogDispatchers {
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
