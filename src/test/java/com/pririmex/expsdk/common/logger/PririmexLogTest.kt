/*
 * Captures log lines through a sink added to LogSinkRegistry and checks which LogTags the logger
 * prints at each LogLevel: INFO prints LIFECYCLE, EVALUATION and VOC in that order, DEBUG prints
 * every tag, and ERROR and NONE print none of these messages.
 */
package com.pririmex.expsdk.common.logger

import logging.LogSink
import logging.LogSinkRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PririmexLogTest {
    private val lines = mutableListOf<String>()
    private val sink = LogSink { lines.add(it) }.also { LogSinkRegistry.sinks.add(it) }

    @After
    fun tearDown() {
        LogSinkRegistry.sinks.remove(sink)
        // The level is shared by every logger call, so it goes back to INFO for the tests that
        // follow.
        PririmexLog.logLevel = LogLevel.INFO
    }

    private fun printedTags(level: LogLevel): List<String> {
        lines.clear()
        PririmexLog.logLevel = level
        LogTag.values().forEach { PririmexLog.log(it, "tag=${it.name}", emptyMap()) }
        // Each message carries "tag=<name>", so the tag can be read back whatever prefix the
        // printed line has.
        return lines.map { it.substringAfter("tag=") }
    }

    @Test
    fun printsOnlyTheTagsOfItsLevel() {
        assertEquals(listOf("LIFECYCLE", "EVALUATION", "VOC"), printedTags(LogLevel.INFO))
        assertEquals(LogTag.values().map { it.name }, printedTags(LogLevel.DEBUG))
        assertEquals(emptyList<String>(), printedTags(LogLevel.ERROR))
        assertEquals(emptyList<String>(), printedTags(LogLevel.NONE))
    }
}
