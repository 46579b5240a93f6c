/*
 * Robolectric tests of the component that startCore() builds. The start settings come back from
 * the accessors, helpers such as locks and calendars are new on each call, and services are single
 * within a component but differ between components. The network service must be the
 * HttpURLConnection implementation and must report true from initialize().
 */
package com.linkedin.audiencenetwork

import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.networking.internal.HttpURLConnectionServiceImpl
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreComponentTest {

    @Test
    fun startGivesItsSettingsBackAndInjectsTheNetworkService() {
        // WARN and true are asserted below, which shows the accessors return what start was given.
        val core = startCore(level = LogcatLoggingLevel.WARN, handleSdkCrashesGracefully = true)
        val app = RuntimeEnvironment.getApplication()

        assertSame(app, core.appContext())
        // The application id comes from the context's package name, not from a start argument.
        assertEquals(app.packageName, core.clientApplicationId())
        assertEquals("1.2.3", core.clientVersion())
        assertEquals("api-key", core.clientApiKey())
        assertEquals("0.0.6", core.lanSdkVersion())
        assertEquals("Lan-", core.prefixTag())
        assertEquals(LogcatLoggingLevel.WARN, core.logcatLoggingLevel())
        assertTrue(core.handleSdkCrashesGracefully())
        assertNotNull(core.gson())
        assertSame(Dispatchers.Default, core.defaultCoroutineContext())
        assertSame(Dispatchers.Main, core.mainCoroutineContext())
        assertSame(Dispatchers.IO, core.ioCoroutineContext())

        val networkService = core.networkService()
        assertTrue(networkService is HttpURLConnectionServiceImpl)
        var initialized: Boolean? = null
        // The result arrives through the callback, so awaitMain waits for it before the assertion.
        networkService.initialize { initialized = it }
        assertTrue(awaitMain { initialized })
    }

    @Test
    fun helpersAreFreshOnEachCallAndSystemServicesAreThere() {
        val core = startCore()
        val before = System.currentTimeMillis()

        // The calendar is stamped when it is made, so its time is at least the time read just
        // before.
        assertTrue(core.calendar().timeInMillis >= before)
        assertNotSame(core.calendar(), core.calendar())
        assertNotSame(core.reentrantLock(), core.reentrantLock())
        assertNotSame(core.mutex(), core.mutex())
        assertNotSame(core.semaphore(), core.semaphore())
        // With one permit, the semaphore admits a single holder at a time.
        assertEquals(1, core.semaphore().availablePermits)
        assertNotNull(core.connectivityManager())
        assertNotNull(core.powerManager())
    }

    @Test
    fun servicesAreBuiltOncePerComponent() {
        val core = startCore()
        val other = startCore()

        assertSame(core.coreService(), core.coreService())
        assertSame(core.capabilitiesHelper(), core.capabilitiesHelper())
        assertSame(core.lanSdkDataProvider(), core.lanSdkDataProvider())
        assertSame(core.telemetryService(), core.telemetryService())
        assertSame(core.trackingService(), core.trackingService())
        assertSame(core.authenticationService(), core.authenticationService())
        assertSame(core.keyValueStore(), core.keyValueStore())
        assertSame(core.clock(), core.clock())
        assertNotSame(core.coreService(), other.coreService())
        // This allows a second of slack: the clock, which is read first, may trail the later
        // System reading by at most 1000 ms.
        assertTrue(core.clock().currentTimeMillis() >= System.currentTimeMillis() - 1000)
    }
}
