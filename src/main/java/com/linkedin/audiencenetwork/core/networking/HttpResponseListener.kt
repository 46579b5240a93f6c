package com.linkedin.audiencenetwork.core.networking

interface HttpResponseListener<T> {
    fun onSuccess(response: HttpResponse)

    /**
     * [httpStatusCode] is [NO_STATUS_CODE] when the request failed before a response came.
     */
    fun onFailure(reason: String, httpStatusCode: Int = NO_STATUS_CODE)

    companion object {
        const val NO_STATUS_CODE = -1
    }
}
