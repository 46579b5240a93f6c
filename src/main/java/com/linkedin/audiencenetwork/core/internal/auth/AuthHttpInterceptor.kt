/*
 * Implements HttpInterceptor by asking the authentication service, reached through a Lazy, for a
 * token on each request and turning the answer into a proceed or stop action. The response side
 * does nothing.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpInterceptorAction
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import dagger.Lazy
import kotlin.coroutines.CoroutineContext

/**
 * Puts the access token on each request as a bearer Authorization header; without a token the
 * request does not proceed.
 */
class AuthHttpInterceptor(
    private val logger: Logger,
    private val authenticationService: Lazy<AuthenticationService>,
    ioCoroutineContext: CoroutineContext
) : HttpInterceptor {

    /**
     * Returning true sends every request through intercept, whatever its URL.
     */
    override fun shouldIntercept(request: HttpRequest) = true

    override suspend fun intercept(request: HttpRequest): HttpInterceptorAction {
        // Each request waits on getAccessToken, which may suspend for a network fetch when the
        // kept token has expired.
        val accessToken = authenticationService.get().getAccessToken()
        if (accessToken == null) {
            logger.warn(TAG, { "No access token for ${request.url}" })
            return HttpInterceptorAction(proceed = false)
        }
        // Assigning into the request's header map replaces any Authorization value that is already
        // set.
        request.headers["Authorization"] = "Bearer $accessToken"
        return HttpInterceptorAction(proceed = true)
    }

    override fun intercept(response: HttpResponse) {}

    private companion object {
        private const val TAG = "AuthHttpInterceptor"
    }
}
