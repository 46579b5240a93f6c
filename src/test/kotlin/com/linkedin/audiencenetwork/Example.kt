/*
 * Walks through the SDK as an app would: it starts the component, writes and reads typed values in
 * the key-value store, then makes an authenticated GET whose JSON body is parsed into Greeting.
 * Both servers are closed by use() when the run ends, even if a step throws.
 */
package com.linkedin.audiencenetwork

import com.linkedin.audiencenetwork.core.internal.auth.AuthenticationServiceImpl
import com.linkedin.audiencenetwork.core.internal.bindings.CoreComponent
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tokenserver.TokenServer

/**
 * The library's example, not a test: it asserts nothing and runs only by the README's example
 * command. It does what an app would, under Robolectric, with the token stand-in and a small
 * local server, and prints what each step returned.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * Gson fills this from the served JSON because the field name text matches its key.
     */
    data class Greeting(val text: String)

    @Test
    fun run() = runBlocking {
        TokenServer("example-api-key").use { tokenServer ->
            LocalServer(mapOf("/greeting" to (200 to """{"text":"hello"}"""))).use { server ->
                System.setProperty(AuthenticationServiceImpl.TOKEN_ENDPOINT_PROPERTY, tokenServer.endpoint)
                val core = CoreComponent.start(
                    RuntimeEnvironment.getApplication(), "1.0", "example-api-key",
                    LogcatLoggingLevel.WARN, false, "Example-"
                )
                println("started: ${core.clientApplicationId()} ${core.clientVersion()}, core ${core.lanSdkVersion()}")

                val store = core.keyValueStore()
                println("put name: ${store.put("name", "Ada")}, visits: ${store.put("visits", 3)}")
                // Read-modify-write: visits holds 3, so this writes 4; a missing key would give 0
                // and write 1.
                store.put("visits", (store.getInt("visits") ?: 0) + 1)
                store.put("settings", JSONObject().put("theme", "dark"))
                store.put("tags", setOf("new", "kotlin"), String::class)
                println("name = ${store.getString("name")}, visits = ${store.getInt("visits")}")
                println("settings = ${store.getJSONObject("settings")}, tags = ${store.getSet<String>("tags", String::class)}")
                // let drops the result of remove(), so the second value printed is contains()
                // after the removal.
                println("contains name: ${store.contains("name")}, after remove: ${store.remove("name").let { store.contains("name") }}")

                val listener = RecordingListener<Greeting>()
                core.networkService().execute(
                    HttpRequest(server.url("/greeting")), listener, Greeting::class.java, core.authHttpInterceptor()
                )
                println("GET /greeting -> ${listener.await()}")
                // single() throws unless exactly one request reached the server; the printed
                // header carries the token the token server issued.
                println("sent with: ${server.requests.single().headers["Authorization"]}, token issued: ${tokenServer.issuedTokens}")
            }
        }
    }
}
