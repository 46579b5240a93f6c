package com.linkedin.audiencenetwork.networking.internal

import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import java.net.HttpURLConnection

internal object HttpURLConnectionHelper {

    /**
     * Sets the method and headers of [request] on [connection], and writes its body if it has one.
     */
    fun addFieldsInRequest(connection: HttpURLConnection, request: HttpRequest) {
        connection.requestMethod = request.method
        request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        request.body?.let { body ->
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
    }

    /**
     * Hands a 2xx body, parsed by [gson] into [responseClass] (a String class gets the text), to
     * onSuccess, and any other status to onFailure.
     */
    fun <T> handleNetworkResponse(
        connection: HttpURLConnection,
        responseClass: Class<T>,
        listener: HttpResponseListener<T>,
        gson: Gson,
        logger: Logger
    ) {
        val statusCode = connection.responseCode
        logger.debug(TAG) { "${connection.url} answered $statusCode" }
        if (statusCode in 200..299) {
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            val body: Any? = if (responseClass == String::class.java) text else gson.fromJson(text, responseClass)
            val headers = connection.headerFields.filterKeys { it != null }
            listener.onSuccess(HttpResponse(statusCode, headers, body))
        } else {
            val errorText = connection.errorStream?.bufferedReader()?.use { it.readText() }
            listener.onFailure("HTTP $statusCode ${connection.responseMessage}: ${errorText.orEmpty()}", statusCode)
        }
    }

    private const val TAG = "HttpURLConnectionHelper"
}
