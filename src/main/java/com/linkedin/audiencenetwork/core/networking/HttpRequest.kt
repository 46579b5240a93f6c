package com.linkedin.audiencenetwork.core.networking

/**
 * An HTTP request; an HttpInterceptor may add to its [headers].
 */
data class HttpRequest(
    val url: String,
    val method: String = "GET",
    val headers: MutableMap<String, String> = mutableMapOf(),
    val body: String? = null
)
