/*
 * Contract for sending HTTP requests through optional interceptors, with results delivered to an
 * HttpResponseListener, plus a keyed cache of serialized data models with an optional ttl.
 */
package com.linkedin.audiencenetwork.core.networking

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

interface NetworkService {
    fun isInitialized(): Boolean

    fun initialize(complete: (Boolean) -> Unit)

    fun shutdown()

    fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptor: HttpInterceptor?
    )

    /**
     * responseClass is the type the body is parsed into; the tests use String::class.java and a
     * data class.
     */
    fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptors: List<HttpInterceptor>
    )

    fun <T> getCachedDataModel(key: String, deserializer: DeserializationStrategy<T>): T?

    fun <T> putDataModelInCache(key: String, serializer: SerializationStrategy<T>, value: T, ttl: Long?)

    fun removeDataFromCache(key: String): Boolean
}
