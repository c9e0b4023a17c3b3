/*
 * Stand-in for the payment SDK's backends (payment API, card vault and mobile payment API), which
 * can't be had here: a small HTTP server on this machine (the JDK's com.sun.net.httpserver) on a
 * free localhost port. It keeps real state (BackendState, seeded from Seed) and computes every
 * answer from it and from what the request carries. Point the app at it with the system property
 * named by payment.di.BACKEND_URL_PROPERTY set to url. Each endpoint is one handler, registered in
 * Endpoints.kt; payment API answers go inside the {"result": ...} envelope, card vault and mobile
 * payment answers are bare. A payment ends not paid unless test code sets state.paymentsSucceed.
 */
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream

class PaymentBackend(val state: BackendState = BackendState()) {

    private class Route(val method: String, val segments: List<String>, val enveloped: Boolean, val handler: (Call) -> JsonElement)

    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null
    private var lastRequestId = 0

    /** Every request that reached the server, as "METHOD path", oldest first. */
    val received: MutableList<String> = mutableListOf()

    val url: String
        get() = "http://localhost:${checkNotNull(server).address.port}/"

    init {
        registerEndpoints()
    }

    /**
     * Adds an endpoint. A path segment written {name} matches any one segment and is read with
     * Call.param(name).
     */
    fun endpoint(method: String, path: String, enveloped: Boolean = true, handler: (Call) -> JsonElement) {
        routes += Route(method, path.split('/'), enveloped, handler)
    }

    fun start(): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.executor = Executors.newCachedThreadPool { Thread(it, "stand-in-backend").apply { isDaemon = true } }
        http.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        return url
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trim('/')
        val method = exchange.requestMethod
        val (status, body) = try {
            synchronized(state) {
                received += "$method $path"
                val segments = path.split('/')
                val route = routes.firstOrNull { it.method == method && matches(it.segments, segments) }
                    ?: throw Refusal(404, "BAD_REQUEST")
                val call = Call(
                    state = state,
                    pathParams = route.segments.zip(segments)
                        .filter { (pattern, _) -> pattern.startsWith("{") }
                        .associate { (pattern, value) -> pattern.trim('{', '}') to value },
                    query = parseQuery(exchange.requestURI.rawQuery),
                    headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.first() },
                    body = readBody(exchange),
                )
                val result = route.handler(call)
                200 to if (route.enveloped) buildJsonObject { put("status", "success"); put("result", result) } else result
            }
        } catch (refusal: Refusal) {
            refusal.status to buildJsonObject { put("result", buildJsonObject { put("message", refusal.message); refusal.params?.let { put("params", it) } }) }
        }
        val bytes = body.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.responseHeaders.add("X-Request-Id", "req-${++lastRequestId}")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun matches(pattern: List<String>, segments: List<String>): Boolean =
        pattern.size == segments.size && pattern.zip(segments).all { (p, s) -> p.startsWith("{") || p == s }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val (key, value) = (pair.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun readBody(exchange: HttpExchange): JsonObject {
        val gzipped = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
        val stream = if (gzipped) GZIPInputStream(exchange.requestBody) else exchange.requestBody
        val text = stream.readBytes().decodeToString()
        return if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
    }
}

/**
 * One request as a handler sees it: path parameters, query, headers (names in lower case) and the
 * JSON body (empty for GET).
 */
class Call(
    val state: BackendState,
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: JsonObject,
) {
    fun param(name: String): String = pathParams.getValue(name)

    fun string(name: String): String? = body[name]?.jsonPrimitive?.contentOrNull

    fun requireString(name: String): String = string(name) ?: throw Refusal(400, "BAD_REQUEST")

    /** The token the request is signed with: the OAuth authorization header, else X-OAuth-Token. */
    val token: String?
        get() = headers["authorization"]?.removePrefix("OAuth ") ?: headers["x-oauth-token"]

    /** The signed-in user; an unknown or missing token is refused with 403. */
    fun user(): BackendState.Account = token?.let { state.users[it] } ?: throw Refusal(403, "BAD_REQUEST")
}

/** Ends a request with an HTTP error status and an error envelope carrying message (and params). */
class Refusal(val status: Int, override val message: String, val params: JsonObject? = null) : Exception(message)

/** Runs the stand-in backend until the process is stopped, and prints its URL. */
fun main() {
    val url = PaymentBackend().start()
    println("Stand-in payment backend at $url (run the app with -Dinapps.backend.url=$url)")
    Thread.currentThread().join()
}
