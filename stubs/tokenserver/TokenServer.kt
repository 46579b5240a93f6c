// Stand-in for the token server, a sign-in service that is not rebuilt here. It serves POSTs of
// {"apiKey": ...} on 127.0.0.1 at a free port: for the one API key it was started with it issues
// a fresh random token with a lifetime of lifetimeSeconds, and it answers 401 to any other key.
package tokenserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class TokenServer(private val apiKey: String, private val lifetimeSeconds: Long = 3600) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The number of token requests that reached this server. */
    val tokenRequests = AtomicInteger()

    /** The tokens issued, in order. */
    val issuedTokens: MutableList<String> = Collections.synchronizedList(mutableListOf())

    val endpoint: String get() = "http://127.0.0.1:${server.address.port}/oauth/v2/accessToken"

    init {
        server.createContext("/oauth/v2/accessToken") { exchange ->
            tokenRequests.incrementAndGet()
            val body = exchange.requestBody.bufferedReader().use { it.readText() }
            val givenKey = runCatching { JsonParser.parseString(body).asJsonObject.get("apiKey")?.asString }.getOrNull()
            val (status, answer) = if (exchange.requestMethod == "POST" && givenKey == apiKey) {
                val token = UUID.randomUUID().toString()
                issuedTokens.add(token)
                200 to JsonObject().apply {
                    addProperty("accessToken", token)
                    addProperty("expiresIn", lifetimeSeconds)
                }.toString()
            } else {
                401 to """{"error":"invalid API key"}"""
            }
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
