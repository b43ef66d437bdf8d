package app.config

/**
 * The client types a request names in Q_CLIENT_TYPE, numbered from 1.
 */
object ClientTypes {
    fun values(count: Int): List<Int> = (1..count).toList()
}

object ClientTypeNames {
    fun nameOf(clientType: Int): String = when (clientType) {
        1 -> "ExpSdkAndroid"
        2 -> "ExpSdkReactNative"
        else -> "ExpSdkUnknown"
    }
}
