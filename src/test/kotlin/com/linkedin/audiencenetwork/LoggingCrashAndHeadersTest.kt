/*
 * Checks four pieces of the core: its logcat logger, its WorkManager setup, its uncaught exception
 * handler and the JSON form of its tracking headers. Log lines are read back from Robolectric's
 * ShadowLog. startCore prefixes every tag with "Lan-", so linesOf takes the bare tag. A message
 * lambda below the configured level is never invoked. Every crash is logged, but the default
 * handler receives it only when graceful handling is off.
 */
package com.linkedin.audiencenetwork

import android.util.Log
import androidx.work.WorkManager
import com.linkedin.audiencenetwork.core.internal.bindings.CoreComponent
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.tracking.EventHeader
import com.linkedin.audiencenetwork.core.tracking.EventInfo
import com.linkedin.audiencenetwork.core.tracking.MobileHeader
import com.linkedin.audiencenetwork.core.tracking.RequestHeader
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggingCrashAndHeadersTest {

    /**
     * Pairs of Log priority and message, in the order written, for the given tag with its "Lan-"
     * prefix.
     */
    private fun linesOf(tag: String) = ShadowLog.getLogsForTag("Lan-$tag").map { it.type to it.msg }

    @Test
    fun logcatLinesAreWrittenAtOrAboveTheLevel() {
        startCore(level = LogcatLoggingLevel.DEBUG).logcatLogger().debug("Test") { "shown" }
        var built = false
        // A second core with a higher threshold writes under the same tag, so its lines follow the
        // first core's line.
        val logger = startCore(level = LogcatLoggingLevel.WARN).logcatLogger()
        // built stays false, proving the message lambda is not run when the level filters the line
        // out.
        logger.debug("Test") { "hidden".also { built = true } }
        logger.warn("Test", { "warned" })
        logger.error("Test", { "failed" }, IllegalStateException())

        assertEquals(listOf(Log.DEBUG to "shown", Log.WARN to "warned", Log.ERROR to "failed"), linesOf("Test"))
        assertFalse(built)
    }

    /** The only test that touches WorkManager, whose instance lives as long as the JVM. */
    @Test
    fun workManagerIsInitializedByTheFirstCoreAndFoundByTheNext() {
        // getInstance throws until initialize has run, so the first core initializes WorkManager
        // and the second finds that instance.
        val first = startCore().workManager()
        val second = startCore().workManager()

        assertSame(first, second)
        assertSame(WorkManager.getInstance(RuntimeEnvironment.getApplication()), first)
        // The core configures WorkManager with VERBOSE as its minimum logging level.
        assertEquals(Log.VERBOSE, first!!.configuration.minimumLoggingLevel)
        // One line from each core, in start order: the first initialized the instance, the second
        // found it.
        assertEquals(
            listOf(
                Log.DEBUG to "WorkManager instance is manually initialized by the SDK",
                Log.DEBUG to "WorkManager instance is auto initialized"
            ),
            linesOf(CoreComponent.MODULE_NAME)
        )
    }

    @Test
    fun aCrashIsPassedOnUnlessHandledGracefully() = recordingUncaughtExceptions { passedOn ->
        val crash = RuntimeException("crash")
        // With graceful handling off, the crash goes on to the default handler that
        // recordingUncaughtExceptions installed.
        startCore(handleSdkCrashesGracefully = false).liUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash)
        startCore(handleSdkCrashesGracefully = true).liUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash)

        // Only the first core passed the crash on, so it appears exactly once.
        assertEquals(listOf(crash), passedOn)
        // Identity comparison shows both handlers logged the very throwable they were given.
        assertEquals(2, ShadowLog.getLogsForTag("Lan-LiUncaughtExceptionHandler").count { it.throwable === crash })
    }

    @Test
    fun trackingHeadersSerializeUnderTheirWireNamesAndParseBack() {
        // encodeDefaults writes fields left at their defaults, such as service, guid and server as
        // "".
        val json = Json { encodeDefaults = true }
        val eventHeader = EventHeader(memberId = 7, timestampInMillis = 1_700_000_000_000)
        val eventInfo = EventInfo(sdkId = "sdk", eventName = "click", topicName = "topic")
        // The wire names differ from the Kotlin names: timestampInMillis is written as "time", and
        // sdkId below as "appId".
        val eventHeaderText = """{"memberId":7,"service":"","guid":"","time":1700000000000,"server":""}"""
        val eventInfoText = """{"appId":"sdk","eventName":"click","topicName":"topic"}"""

        assertEquals(eventHeaderText, json.encodeToString(eventHeader))
        assertEquals(eventInfoText, json.encodeToString(eventInfo))
        // With no arguments the headers default to osName "Android" and pageKey "UNKNOWN".
        assertEquals("""{"osName":"Android"}""", json.encodeToString(MobileHeader()))
        assertEquals("""{"pageKey":"UNKNOWN"}""", json.encodeToString(RequestHeader()))
        // Decoding each expected text must give back an equal header.
        assertEquals(eventHeader, json.decodeFromString<EventHeader>(eventHeaderText))
        assertEquals(eventInfo, json.decodeFromString<EventInfo>(eventInfoText))
        assertEquals(MobileHeader("iOS"), json.decodeFromString<MobileHeader>("""{"osName":"iOS"}"""))
        assertEquals(RequestHeader("feed"), json.decodeFromString<RequestHeader>("""{"pageKey":"feed"}"""))
    }
}
