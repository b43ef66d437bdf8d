/*
 * Writes SDK messages to logcat and to every registered sink, and reports a random sample of
 * errors remotely. Both log and logError format through printLog, which appends the additionalInfo
 * pairs and picks the tag. The mutable logLevel is read on each call, so changing it affects only
 * later calls.
 */
package com.pririmex.expsdk.common.logger

import android.util.Log
import logging.LogDispatchers
import logging.LogSinkRegistry
import logging.sendRemoteLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * A Logger for the SDK. Prints logs filtered by [logLevel] and passes a sample of errors on for remote reporting.
 */
object PririmexLog {

    /**
     * The log level used to filter which logs are printed. Default is INFO.
     */
    var logLevel: LogLevel = LogLevel.INFO

    /**
     * Tags that log prints at INFO level; at DEBUG every tag prints.
     */
    private val infoTags = setOf(
        LogTag.LIFECYCLE,
        LogTag.EVALUATION,
        LogTag.VOC,
    )

    private val sinks = LogSinkRegistry() //push logs to other places
    /**
     * Public entry point that always allows remote reporting.
     */
    fun logError(logTag: LogTag, message: String, throwable: Exception? = null, additionalInfo: Map<String, String> = emptyMap()) {
        logError(logTag, message, throwable, additionalInfo, true)
    }

    internal fun logError(logTag: LogTag, message: String, throwable: Throwable? = null, additionalInfo: Map<String, String> = emptyMap(), sendToServer: Boolean = true) {
        var info = additionalInfo
        if (throwable != null) {
            // The stack trace joins the extra info, so it is both printed and sent remotely.
            info = info.plus(Pair("throwable", Log.getStackTraceString(throwable)))
        }
        // Errors print at every level except NONE, including ERROR.
        if (logLevel != LogLevel.NONE) {
            printLog(logTag,  Log.ERROR, message, info)
        }

        // nextInt(100) yields 0 to 99, so 21 of 100 values pass the check, about 21% of errors.
        if (sendToServer) {
            // only a sample of errors is reported
            if (Random.nextInt(100) <= 20) {
                // A new scope for each sampled error launches the send without the caller waiting
                // for it.
                CoroutineScope(LogDispatchers.dispatcher).launch {
                    sendRemoteLog(
                        message,
                        logTag,
                        info,
                        LogLevel.ERROR
                    )
                }
            }
        }
    }

    @JvmStatic @JvmName("log")
    internal fun log(logTag: LogTag, message: String, additionalInfo: Map<String, String>) {
        // At ERROR or NONE the set is empty, so log prints nothing.
        val topics: Set<LogTag> = when (logLevel) {
            LogLevel.DEBUG -> LogTag.values().toSet()
            LogLevel.INFO -> infoTags
            LogLevel.ERROR -> setOf()
            LogLevel.NONE -> setOf()
        }

        if (topics.contains(logTag)) {
            printLog(logTag, Log.INFO, message, additionalInfo)
        }
    }

    private fun printLog(logTag: LogTag, priority: Int, message: String, additionalInfo: Map<String, String>) {
        var message = message
        if (additionalInfo.isNotEmpty()) {
            val messageBuilder = StringBuilder(message)
            additionalInfo.forEach { (key, value) ->
                messageBuilder.append(" $key=$value")
            }
            message = messageBuilder.toString()
        }
        // At DEBUG the tag gains the tag name, for example Q-EXP.EVALUATION.
        val logTagString = if (logLevel == LogLevel.DEBUG) "Q-EXP.${logTag.name}" else "Q-EXP"
        Log.println(priority, logTagString, message)
        val fullLog = StringBuilder()
            .append(logTagString)
            .append("  ")
            .append(message)
            .toString()
        // Sinks get the tag, two spaces and the message for every printed line.
        sinks.getSinks().forEach{ it.processLog(fullLog) }
    }
}
