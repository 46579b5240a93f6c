/*
 * Token lookups run one at a time. getAccessToken moves to the IO context and holds the mutex
 * across the whole check, fetch and store. Concurrent callers therefore queue, and once the first
 * has stored a fresh token, the later ones read it instead of fetching again. fetchAccessToken
 * turns the network service's callback into a suspending result: either the built token or null.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import android.content.Context
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Keeps the access token in the core key-value store while it is unexpired, and otherwise gets a
 * new one from the token server with the client API key.
 */
class AuthenticationServiceImpl(
    appContext: Context,
    private val logger: Logger,
    liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    private val ioCoroutineContext: CoroutineContext,
    mainCoroutineContext: CoroutineContext,
    private val mutex: Mutex,
    private val keyValueStore: KeyValueStore,
    private val clientApiKey: String,
    private val networkService: NetworkService,
    private val accessTokenBuilder: AccessTokenBuilder,
    lanSdkDataProvider: LanSdkDataProvider,
    telemetryService: TelemetryService,
    private val clock: Clock
) : AuthenticationService {

    override suspend fun getAccessToken(): String? = withContext(ioCoroutineContext) {
        mutex.withLock {
            val keptToken = keyValueStore.getDataModel(ACCESS_TOKEN_KEY, AccessToken::class)
            // Expiry is strict. A token fetched at clock 1,000,000 with expiresIn 3600 expires at
            // 4,600,000, so a call at 4,599,999 reuses it and a call at 4,600,000 fetches again. A
            // kept token whose expiresAtMillis is still the default 0 is treated as expired.
            if (keptToken != null && clock.currentTimeMillis() < keptToken.expiresAtMillis) {
                return@withLock keptToken.accessToken
            }
            // When the fetch yields null, nothing is stored and null is returned. The expired
            // token stays in the store, so the next call fetches again.
            fetchAccessToken()?.let { accessToken ->
                keyValueStore.put(ACCESS_TOKEN_KEY, accessToken)
                accessToken.accessToken
            }
        }
    }

    /**
     * Suspends until the network service calls one of the listener's methods. The URL is read from
     * the system property on every fetch, with TOKEN_ENDPOINT as the fallback, so setting the
     * property takes effect on the next fetch.
     */
    private suspend fun fetchAccessToken(): AccessToken? = suspendCancellableCoroutine { continuation ->
        val request = HttpRequest(
            url = System.getProperty(TOKEN_ENDPOINT_PROPERTY, TOKEN_ENDPOINT),
            method = "POST",
            headers = mutableMapOf("Content-Type" to "application/json"),
            body = JSONObject().put("apiKey", clientApiKey).toString()
        )
        networkService.execute(request, object : HttpResponseListener<AccessToken> {
            override fun onSuccess(response: HttpResponse) {
                // The cast requires the response body to be an AccessToken, the class passed to
                // execute. build then stamps expiresAtMillis from the clock.
                continuation.resume(accessTokenBuilder.build(response.body as AccessToken))
            }

            override fun onFailure(reason: String, httpStatusCode: Int) {
                logger.warn(TAG, { "No access token from the token server: $reason" })
                // Only the reason is logged; the status code is dropped and the caller gets null.
                continuation.resume(null)
            }
        }, AccessToken::class.java, listOf())
    }

    companion object {
        /**
         * The token server's endpoint; the JVM system property [TOKEN_ENDPOINT_PROPERTY] points
         * it elsewhere, such as at a server on this machine.
         */
        const val TOKEN_ENDPOINT = "https://api.example.com/oauth/v2/accessToken"
        const val TOKEN_ENDPOINT_PROPERTY = "lan.sdk.tokenEndpoint"
        /**
         * getAccessToken reads and writes this same key, so changing it leaves any already-stored
         * token unread.
         */
        private const val ACCESS_TOKEN_KEY = "accessToken"
        private const val TAG = "AuthenticationService"
    }
}
