package logging

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Receives each line that PririmexLog prints.
 */
fun interface LogSink {
    fun processLog(line: String)
}

/**
 * The places, besides logcat, that printed log lines are pushed to.
 */
internal class LogSinkRegistry {
    fun getSinks(): List<LogSink> = sinks

    companion object {
        val sinks: MutableList<LogSink> = CopyOnWriteArrayList()
    }
}
