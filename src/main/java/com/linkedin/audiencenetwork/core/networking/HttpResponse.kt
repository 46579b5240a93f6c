package com.linkedin.audiencenetwork.core.networking

/**
 * A 2xx response: its status, headers and the body parsed into the caller's class.
 */
data class HttpResponse(
    val statusCode: Int,
    val headers: Map<String, List<String>>,
    val body: Any?
)
