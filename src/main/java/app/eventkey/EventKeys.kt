package app.eventkey

import app.event.ScreenChangeEvent
import app.reflection.EventKey

/**
 * The keys of the events the SDK's stream carries.
 */
object EventKeys {
    val screenChange = EventKey(ScreenChangeEvent::class)
}
