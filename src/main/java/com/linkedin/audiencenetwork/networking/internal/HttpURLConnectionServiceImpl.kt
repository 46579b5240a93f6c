/*
 * Implements NetworkService with java.net.HttpURLConnection, running each request in its own
 * coroutine on the IO context. Gson and the two coroutine contexts come through the constructor,
 * while inject() must set the logger, exception handler and mutex before any other method runs, or
 * the lateinit fields throw. initialize() and shutdown() set and clear a volatile flag. execute()
 * asks each interceptor whether to go ahead, opens and connects the connection, then hands it to
 * HttpURLConnectionHelper, which reads the response through Gson. A wrapping listener lets
 * interceptors see a successful response first, and the cache methods store nothing.
 */
package com.linkedin.audiencenetwork.networking.internal

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

import com.google.gson.Gson

import java.net.HttpURLConnection
import java.net.URL

internal class HttpURLConnectionServiceImpl(
    private val gson: Gson,
    @CoroutineContextType("MAIN_COROUTINE_CONTEXT")
    private val mainCoroutineContext: CoroutineContext,
    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    private val ioCoroutineContext: CoroutineContext
) : NetworkService {

    private lateinit var logger: Logger

    private lateinit var liUncaughtExceptionHandler: LiUncaughtExceptionHandler

    /**
     * Serializes initialize() calls, so the flag's check-and-set and the callback happen under a
     * single lock.
     */
    private lateinit var mutex: Mutex

    /**
     * Volatile so isInitialized() sees, from any thread, the writes made inside IO coroutines.
     */
    @Volatile
    private var isHttpURLConnectionServiceInitialized = false

    fun inject(
        liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
        logger: Logger,
        mutex: Mutex
    ) {
        this.liUncaughtExceptionHandler = liUncaughtExceptionHandler
        this.logger = logger
        this.mutex = mutex
    }

    override fun isInitialized() = isHttpURLConnectionServiceInitialized

    /**
     * Initializes the HttpURLConnectionServiceImpl. Callback is triggered once it's done.
     */
    override fun initialize(complete: (Boolean) -> Unit) {
        // Returns at once; the result reaches complete later, on the main context.
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug("HttpURLConnectionServiceImpl", message = { "initialize() called" })
            mutex.withLock {
                // A second call finds the flag already set and only logs, so complete receives
                // true either way.
                if (isHttpURLConnectionServiceInitialized) {
                    logger.debug("HttpURLConnectionServiceImpl", message = { "Already initialized!" })
                } else {
                    isHttpURLConnectionServiceInitialized = true
                }
                // The callback runs while the lock is still held, so a concurrent initialize()
                // waits until complete returns.
                withContext(mainCoroutineContext) {
                    complete(isHttpURLConnectionServiceInitialized)
                }
            }
        }
    }

    override fun shutdown() {
        // The flag is cleared in a launched coroutine without the mutex, so isInitialized() can
        // still report true just after shutdown() returns.
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug("HttpURLConnectionServiceImpl", message = { "shutdown() called" })
            isHttpURLConnectionServiceInitialized = false
        }
    }

    override fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptor: HttpInterceptor?
    ) = execute(
        request,
        listener,
        responseClass,
        httpInterceptor?.let { listOf(it) } ?: listOf()
    )

    override fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptors: List<HttpInterceptor>
    ) {
        logger.debug("HttpURLConnectionServiceImpl", message = { "execute(${request.url}) called" })
        CoroutineScope(ioCoroutineContext).launch {
            // Interceptors are asked in list order. The first whose action has proceed false ends
            // the request: later interceptors are not asked, no connection is opened and the
            // listener gets onFailure.
            for (interceptor in httpInterceptors) {
                if (interceptor.shouldIntercept(request)) {
                    val interceptorAction = interceptor.intercept(request)
                    if (!interceptorAction.proceed) {
                        logger.warn("HttpURLConnectionServiceImpl", message = { "One of the HttpInterceptors doesn't want to proceed, returning the request" })
                        listener.onFailure("One of the HttpInterceptors doesn't want to proceed, returning the request")
                        return@launch
                    }
                }
            }

            // Lets the interceptors see the response before the caller's listener gets it
            val wrappedListener = object : HttpResponseListener<T> {
                override fun onSuccess(response: HttpResponse) {
                    for (interceptor in httpInterceptors) {
                        if (interceptor.shouldIntercept(request)) {
                            interceptor.intercept(response)
                        }
                    }
                    listener.onSuccess(response)
                }

                override fun onFailure(reason: String, httpStatusCode: Int) {
                    listener.onFailure(reason, httpStatusCode)
                }
            }

            // Nullable so finally disconnects only an opened connection; if URL() throws, it stays
            // null.
            var connection: HttpURLConnection? = null

            try {
                val url = URL(request.url)
                connection = url.openConnection() as HttpURLConnection
                HttpURLConnectionHelper.addFieldsInRequest(connection, request)
                connection.connect()
                HttpURLConnectionHelper.handleNetworkResponse(connection, responseClass, wrappedListener, gson, logger)
            } catch (exception: Exception) {
                val reason = "Something went wrong. Reason: ${exception.message}"
                logger.error("HttpURLConnectionServiceImpl", message = { reason })
                listener.onFailure(reason)
            } finally {
                connection?.disconnect()
            }
        }
    }

    // Caching is not supported by this service; these are no-ops
    override fun <T> getCachedDataModel(key: String, deserializer: DeserializationStrategy<T>): T? = null

    override fun <T> putDataModelInCache(key: String, serializer: SerializationStrategy<T>, value: T, ttl: Long?) { }

    /**
     * Reports true even though nothing was ever stored.
     */
    override fun removeDataFromCache(key: String): Boolean = true
}
