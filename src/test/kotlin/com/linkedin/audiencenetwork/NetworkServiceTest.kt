/*
 * Drives the core's network service against a LocalServer on the loopback interface.
 * RecordingListener turns the service's callbacks into a future that the test waits on. The tests
 * cover initialization and shutdown; GET and POST requests; JSON parsed into the caller's class,
 * or passed as text when the class is String; and a 404 reaching onFailure with its code. For
 * interceptors, a refusing one stops the request before any later interceptor or the server sees
 * it, and an accepting one sees the response before the listener.
 */
package com.linkedin.audiencenetwork

import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpInterceptorAction
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NetworkServiceTest {
    data class Item(val name: String, val count: Int)

    /**
     * /item answers JSON, /echo answers 201 with plain text, and every other path answers 404.
     */
    private val server = LocalServer(mapOf(
        "/item" to (200 to """{"name":"pen","count":2}"""),
        "/echo" to (201 to "created")
    ))
    private val networkService = startCore().networkService()

    /**
     * Each test instance starts its own server on a free port, so it is stopped after every test.
     */
    @After
    fun stopServer() = server.close()

    /** Records what it sees, and proceeds when [proceed] says so. */
    private class RecordingInterceptor(val proceed: Boolean, val seen: MutableList<String>) : HttpInterceptor {
        /**
         * Intercepts every request.
         */
        override fun shouldIntercept(request: HttpRequest) = true
        /**
         * The returned action carries proceed, and "request" is recorded each time this
         * interceptor is consulted.
         */
        override suspend fun intercept(request: HttpRequest) = HttpInterceptorAction(proceed).also { seen += "request" }
        override fun intercept(response: HttpResponse) {
            seen += "response"
        }
    }

    @Test
    fun initializeAndShutdown() {
        var initialized: Boolean? = null
        // The callback arrives through the main looper, which awaitMain pumps until initialized is
        // set.
        networkService.initialize { initialized = it }
        assertTrue(awaitMain { initialized })
        assertTrue(networkService.isInitialized())

        networkService.shutdown()
        // Shutdown completes asynchronously, so the test polls until isInitialized turns false.
        awaitMain { if (networkService.isInitialized()) null else true }
    }

    @Test
    fun aGetOfJsonIsParsedIntoTheCallersClass() {
        val listener = RecordingListener<Item>()
        networkService.execute(HttpRequest(server.url("/item")), listener, Item::class.java, listOf())

        val response = listener.await() as HttpResponse
        assertEquals(200, response.statusCode)
        assertEquals(Item("pen", 2), response.body)
        // A request built from a URL alone goes out as GET.
        assertEquals("GET", server.requests.single().method)
    }

    @Test
    fun aPostCarriesItsBodyAndHeadersAndAStringClassGetsTheText() {
        val listener = RecordingListener<String>()
        // Positional arguments: URL, method, headers, body.
        val request = HttpRequest(server.url("/echo"), "POST", mutableMapOf("X-Trace" to "t-1"), "payload")
        networkService.execute(request, listener, String::class.java, null)

        assertEquals("created", (listener.await() as HttpResponse).body)
        val received = server.requests.single()
        assertEquals("POST", received.method)
        assertEquals("payload", received.body)
        // The JDK HTTP server normalizes header names to an upper-case first letter and lower case
        // after it, so "X-Trace" arrives as "X-trace".
        assertEquals("t-1", received.headers["X-trace"])
    }

    @Test
    fun anotherStatusGoesToOnFailureWithIt() {
        val listener = RecordingListener<Item>()
        // No route matches this path, so the server answers 404.
        networkService.execute(HttpRequest(server.url("/missing")), listener, Item::class.java, listOf())

        assertEquals(404, listener.await())
    }

    @Test
    fun aRefusingInterceptorStopsTheRequest() {
        val seen = CopyOnWriteArrayList<String>()
        val listener = RecordingListener<String>()
        // The refusing interceptor comes first, so the accepting one after it must never be
        // consulted.
        val interceptors = listOf(RecordingInterceptor(false, seen), RecordingInterceptor(true, seen))
        networkService.execute(HttpRequest(server.url("/echo")), listener, String::class.java, interceptors)

        assertEquals(HttpResponseListener.NO_STATUS_CODE, listener.await())
        // Only one "request" entry and no "response" entry: the chain stopped at the first
        // interceptor and no response came back.
        assertEquals(listOf("request"), seen)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun interceptorsSeeTheResponseBeforeTheListener() {
        val seen = CopyOnWriteArrayList<String>()
        // Wraps a RecordingListener so the order of calls is recorded before the result is handed
        // on.
        val listener = object : HttpResponseListener<String> {
            val done = RecordingListener<String>()
            override fun onSuccess(response: HttpResponse) {
                seen += "listener"
                done.onSuccess(response)
            }
            override fun onFailure(reason: String, httpStatusCode: Int) = done.onFailure(reason, httpStatusCode)
        }
        // A single interceptor can be passed without a list.
        networkService.execute(HttpRequest(server.url("/echo")), listener, String::class.java, RecordingInterceptor(true, seen))

        listener.done.await()
        assertEquals(listOf("request", "response", "listener"), seen)
    }

    @Test
    fun aPostToAnUnreachableServerFailsTheListenerNotTheApp() = recordingUncaughtExceptions { uncaught ->
        val port = ServerSocket(0).use { it.localPort }
        val request = HttpRequest("http://127.0.0.1:$port/echo", "POST", mutableMapOf(), "payload")
        val listener = RecordingListener<String>()
        networkService.execute(request, listener, String::class.java, null)

        assertEquals(HttpResponseListener.NO_STATUS_CODE, listener.await())
        // The service logs the failure through the main looper, so the test waits for that line to
        // appear.
        awaitMain { ShadowLog.getLogsForTag("Lan-HttpURLConnectionServiceImpl").firstOrNull { "Something went wrong" in it.msg } }
        // The failure must not reach the default uncaught exception handler.
        assertTrue(uncaught.isEmpty())
    }
}
