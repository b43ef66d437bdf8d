package com.pririmex.expsdk.voc.legacyvoc

class ServiceLocator {
    companion object {
        var instance: ServiceLocator? = null
    }

    // Creates the shared ServiceHolder on first use.
    init {
        if (ServiceHolder.instance == null) {
            ServiceHolder.instance = ServiceHolder()
        }
    }
    val serviceHolder = ServiceHolder.instance!!
}
