/*
 * Shared helpers for the Robolectric tests. startCore starts a core on the test application with a
 * fixed version and the "Lan-" tag prefix. awaitMain pumps the main looper while polling for a
 * result. recordingUncaughtExceptions captures whatever reaches the default uncaught handler and
 * restores the previous one afterwards. RecordingListener turns network callbacks into a future,
 * and LocalServer answers fixed routes on the loopback interface and records every request.
 */
package com.linkedin.audiencenetwork

import android.os.Looper
import com.linkedin.audiencenetwork.core.internal.bindings.CoreComponent
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Defaults let each test override only the setting it checks.
 */
fun startCore(
    clientApiKey: String = "api-key",
    level: LogcatLoggingLevel = LogcatLoggingLevel.DEBUG,
    handleSdkCrashesGracefully: Boolean = false
): CoreComponent = CoreComponent.start(
    RuntimeEnvironment.getApplication(), "1.2.3", clientApiKey, level, handleSdkCrashesGracefully, "Lan-"
)

/** Runs the main looper until [value] gives a result; Dispatchers.Main posts to it. */
fun <T : Any> awaitMain(value: () -> T?): T {
    // Gives up after 10 seconds.
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        // Robolectric's main looper does not run posted tasks on its own, so idle runs everything
        // queued so far before each check.
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(5)
    }
    throw AssertionError("timed out")
}

/** Runs [block] with a default uncaught exception handler that records what reaches it. */
fun recordingUncaughtExceptions(block: (List<Throwable>) -> Unit) {
    val uncaught = CopyOnWriteArrayList<Throwable>()
    // Restored in finally so a failing block still leaves the previous handler in place.
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { _, throwable -> uncaught += throwable }
    try {
        block(uncaught)
    } finally {
        Thread.setDefaultUncaughtExceptionHandler(previous)
    }
}

/** Completes with the HttpResponse on success, or with the status code on failure. */
class RecordingListener<T> : HttpResponseListener<T> {
    /**
     * Typed Any because it holds either the HttpResponse or the Int status code.
     */
    val result = CompletableFuture<Any>()
    val reason = CompletableFuture<String>()

    override fun onSuccess(response: HttpResponse) {
        // CompletableFuture ignores later completions, so the first callback decides the result.
        result.complete(response)
    }

    override fun onFailure(reason: String, httpStatusCode: Int) {
        this.reason.complete(reason)
        result.complete(httpStatusCode)
    }

    /**
     * Throws TimeoutException if neither callback arrives within 10 seconds.
     */
    fun await(): Any = result.get(10, TimeUnit.SECONDS)
}

/** A resource server on 127.0.0.1 that answers each path with its status and body. */
class LocalServer(private val routes: Map<String, Pair<Int, String>>) : AutoCloseable {
    class Request(val method: String, val path: String, val headers: Map<String, String?>, val body: String)

    val requests = CopyOnWriteArrayList<Request>()
    /**
     * Port 0 lets the system pick a free port, and backlog 0 selects the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        /**
         * The context "/" matches every path, so unrouted paths are recorded too and then answered
         * with 404.
         */
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests += Request(
                exchange.requestMethod, path,
                exchange.requestHeaders.keys.associateWith { exchange.requestHeaders.getFirst(it) },
                exchange.requestBody.bufferedReader().use { it.readText() }
            )
            // Any path missing from routes gets 404 with "not found".
            val (status, body) = routes[path] ?: (404 to "not found")
            val bytes = body.toByteArray()
            // The length is in bytes, not characters, matching what is written next.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            // Closing the response body ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /**
     * Stops at once, without waiting for exchanges still running.
     */
    override fun close() = server.stop(0)
}
