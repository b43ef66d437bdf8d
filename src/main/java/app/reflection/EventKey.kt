package app.reflection

import kotlin.reflect.KClass

/**
 * Names one kind of event on the event stream by its class; with no class, every event.
 */
open class EventKey<T : Any>(val eventClass: KClass<T>) {
    /**
     * The no-argument form takes its class from Singletons.reflectionHolder. The cast is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    constructor() : this(Singletons.reflectionHolder.getKClass() as KClass<T>)
}
