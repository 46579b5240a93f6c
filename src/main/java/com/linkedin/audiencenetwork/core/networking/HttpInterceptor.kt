package com.linkedin.audiencenetwork.core.networking

/**
 * Sees a request before it is sent, and its response before the caller's listener.
 */
interface HttpInterceptor {
    fun shouldIntercept(request: HttpRequest): Boolean

    suspend fun intercept(request: HttpRequest): HttpInterceptorAction

    fun intercept(response: HttpResponse)
}

/**
 * The request is sent only when every interceptor that intercepts it may [proceed].
 */
data class HttpInterceptorAction(val proceed: Boolean)
