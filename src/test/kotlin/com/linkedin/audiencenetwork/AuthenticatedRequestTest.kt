/*
 * Robolectric tests of authenticated requests. A token server issues bearer tokens for an API key,
 * a local server records each request it receives, and every test fetches /resource through the
 * network service with the auth interceptor. The tests check that a token is reused while valid,
 * is fetched again when its lifetime is zero, and that a refused key sends nothing and leaves no
 * token.
 */
package com.linkedin.audiencenetwork

import com.linkedin.audiencenetwork.core.internal.auth.AuthenticationServiceImpl
import com.linkedin.audiencenetwork.core.internal.bindings.CoreComponent
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tokenserver.TokenServer

@RunWith(RobolectricTestRunner::class)
class AuthenticatedRequestTest {
    /**
     * Answers /resource with status 200 and a fixed text body.
     */
    private val resources = LocalServer(mapOf("/resource" to (200 to "secret")))
    private var tokenServer: TokenServer? = null

    @After
    fun stopServers() {
        resources.close()
        tokenServer?.close()
        // Clearing the endpoint property keeps one test's token server from leaking into the next.
        System.clearProperty(AuthenticationServiceImpl.TOKEN_ENDPOINT_PROPERTY)
    }

    private fun startTokenServer(lifetimeSeconds: Long) = TokenServer("api-key", lifetimeSeconds).also {
        tokenServer = it
        System.setProperty(AuthenticationServiceImpl.TOKEN_ENDPOINT_PROPERTY, it.endpoint)
    }

    /**
     * Yields what the listener recorded: an HttpResponse on success, or the failure status code,
     * which the refused-key test compares with NO_STATUS_CODE.
     */
    private fun CoreComponent.getResource(): Any {
        val listener = RecordingListener<String>()
        networkService().execute(HttpRequest(resources.url("/resource")), listener, String::class.java, authHttpInterceptor())
        return listener.await()
    }

    @Test
    fun requestsCarryTheIssuedTokenWhichIsKeptUntilItExpires() {
        val tokenServer = startTokenServer(lifetimeSeconds = 3600)
        val core = startCore()

        assertEquals("secret", (core.getResource() as HttpResponse).body)
        core.getResource()

        val token = tokenServer.issuedTokens.single()
        assertEquals(listOf("Bearer $token", "Bearer $token"), resources.requests.map { it.headers["Authorization"] })
        assertEquals(1, tokenServer.tokenRequests.get())
    }

    @Test
    fun aTokenWhoseLifetimeHasRunOutIsFetchedAnew() {
        // A lifetime of 0 leaves each token expired at once, so two requests cost two token calls.
        val tokenServer = startTokenServer(lifetimeSeconds = 0)
        val core = startCore()

        core.getResource()
        core.getResource()

        assertEquals(2, tokenServer.tokenRequests.get())
        val (first, second) = tokenServer.issuedTokens
        assertNotEquals(first, second)
        assertEquals("Bearer $second", resources.requests.last().headers["Authorization"])
    }

    @Test
    fun aRefusedApiKeyGivesNoTokenAndTheRequestIsRefused() {
        val tokenServer = startTokenServer(lifetimeSeconds = 3600)
        val core = startCore(clientApiKey = "wrong-key")

        // NO_STATUS_CODE means the call failed before any response, and the empty request list
        // shows that nothing reached the resource server.
        assertEquals(HttpResponseListener.NO_STATUS_CODE, core.getResource())
        assertTrue(resources.requests.isEmpty())
        assertEquals(1, tokenServer.tokenRequests.get())
        assertTrue(tokenServer.issuedTokens.isEmpty())
        assertNull(runBlocking { core.authenticationService().getAccessToken() })
    }
}
