package library

/**
 * The SDK's version.
 */
object LibraryVersion {
    const val CURRENT = "0.3.1"
}

/**
 * Gives the SDK's version to the clients that send it.
 */
class LibraryVersionProvider {
    fun getLibraryVersion(): String = LibraryVersion.CURRENT
}
