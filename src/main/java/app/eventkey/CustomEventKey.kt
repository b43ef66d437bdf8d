package app.eventkey

import app.event.CustomEvent
import app.reflection.EventKey

/**
 * The key of custom events reported by the app.
 */
object CustomEventKey : EventKey<CustomEvent>(CustomEvent::class)
