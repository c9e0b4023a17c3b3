/*
 * Sends requests through CardFlowClient to a local PaymentBackend and inspects what each OkHttp
 * client saw. The client gets one OkHttpClient per Availability. Each client's interceptor appends
 * its key and the outgoing request to sent before passing it on. So a test can tell which client
 * carried a request and how its method, path, headers and body were built. The last test checks
 * AuthInterceptor on its own against the same backend.
 */
package network

import app.auth.OAuthToken
import app.bank.logos.BankLogosRequest
import app.network.errors.NetworkRequestException
import app.network.interceptors.AuthInterceptor
import app.network2.CardFlowClient
import app.network2.NetworkBaseUrl
import app.payments2.CardId
import app.request.GetOrderByUrlRequest
import app.request.SetUserSettingsRequest
import app.request.TokenizeCardRequest
import app.trust.models.ServiceToken
import auth2.AuthSessionStore
import auth2.AuthTokenRepository
import availability.Availability
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import network.models.GetOrderByUrlQueryParamsDto
import network.models.GetOrderByUrlRequestDto
import network.models.UserSettingsDto
import network.tokenization.CardData
import network.tokenization.RequestContext
import network.tokenization.TokenizationRequestDto
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import okio.GzipSource
import okio.buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import serialization.KotlinSerializer
import server.PaymentBackend
import java.io.IOException

class RequestBuildingTest {

    private val backend = PaymentBackend()
    /**
     * A new test instance per method starts a new backend, and tearDown stops it after each test.
     */
    private val url = backend.start()
    private val sent = mutableListOf<Pair<Availability, Request>>()

    /**
     * The request is recorded before proceed, so it lands in sent even if the call then fails.
     */
    private fun client(availability: Availability) = OkHttpClient.Builder()
        .addInterceptor { chain -> sent += availability to chain.request(); chain.proceed(chain.request()) }
        .build()

    /**
     * Each request picks its client by Availability. A request whose key has no client never
     * reaches OkHttp, as the third test shows.
     */
    private val http = CardFlowClient(
        NetworkBaseUrl(url),
        mapOf(Availability.YES to client(Availability.YES), Availability.NO to client(Availability.NO)),
        KotlinSerializer(),
    )

    @After
    fun tearDown() = backend.stop()

    private fun Request.bodyText(gzipped: Boolean): String {
        // checkNotNull throws for a request with no body. The body is written into a Buffer and,
        // when gzipped, read back through GzipSource to get the JSON text.
        val buffer = Buffer().also { checkNotNull(body).writeTo(it) }
        return if (gzipped) GzipSource(buffer).buffer().readUtf8() else buffer.readUtf8()
    }

    @Test
    fun `a GET sends its body as query parameters and its own headers`() = runBlocking {
        // close releases each response, so its connection is not held between sends.
        http.send(
            GetOrderByUrlRequest(
                GetOrderByUrlRequestDto(OAuthToken("t-1"), GetOrderByUrlQueryParamsDto("https://shop/pay?o=1&x=2"))
            )
        ).close()

        val (availability, request) = sent.single()
        assertEquals(Availability.YES, availability)
        assertEquals("GET", request.method)
        assertEquals("/api/v1/orders/by-payment-url", request.url.encodedPath)
        // The payment URL holds its own ? and &, yet it comes back whole as one parameter, so it
        // must be percent-encoded. Sent unencoded, x=2 would split off as a second parameter.
        assertEquals("https://shop/pay?o=1&x=2", request.url.queryParameter("payment_url"))
        assertEquals("t-1", request.header("X-OAuth-Token"))
        assertEquals("keep-alive", request.header("Connection"))
        assertNull(request.body)
    }

    @Test
    fun `a body is sent as gzipped JSON unless the request turns compression off`() = runBlocking {
        http.send(SetUserSettingsRequest(UserSettingsDto(cardId = CardId("card-1"), billingEmail = "a@b.c"))).close()
        val tokens = TokenizationRequestDto("card", CardData("ENC", "SHA256"), RequestContext("svc", 225))
        // The tokenize request carries its own OAuth and service tokens, which must turn up as
        // headers.
        http.send(TokenizeCardRequest(OAuthToken("t-2"), ServiceToken("svc"), tokens)).close()

        // sent keeps call order, so index 0 is the settings PUT and index 1 the tokenize POST.
        val settings = sent[0].second
        assertEquals("PUT", settings.method)
        assertEquals("/api/mobile/v1/user_settings", settings.url.encodedPath)
        assertEquals("gzip", settings.header("Content-Encoding"))
        assertTrue(settings.header("Content-Type")!!.startsWith("application/json"))
        val json = Json.parseToJsonElement(settings.bodyText(gzipped = true)).jsonObject
        assertEquals("card-1", json["card_id"]?.jsonPrimitive?.content)
        assertEquals("a@b.c", json["billing_email"]?.jsonPrimitive?.content)

        val tokenize = sent[1].second
        assertEquals("POST", tokenize.method)
        // With no Content-Encoding, the tokenize body is plain JSON. It is read here without
        // gunzip, and the encrypted card data is nested under data.
        assertNull(tokenize.header("Content-Encoding"))
        assertEquals("svc", tokenize.header("X-Service-Token"))
        assertEquals("t-2", tokenize.header("X-OAuth-Token"))
        assertEquals("ENC", Json.parseToJsonElement(tokenize.bodyText(gzipped = false)).jsonObject["data"]!!
            .jsonObject["card_data_encrypted"]?.jsonPrimitive?.content)
    }

    @Test
    fun `a request without auth goes through the client without it, and a missing client sends nothing`() = runBlocking {
        http.send(BankLogosRequest()).close()
        // single() also proves that exactly one request went out, and the NO client carried it.
        assertEquals(Availability.NO, sent.single().first)
        assertEquals("/web-api/mobile/v3/bank_logos", sent.single().second.url.encodedPath)

        val onlyAuthorized = CardFlowClient(NetworkBaseUrl(url), mapOf(Availability.YES to client(Availability.YES)), KotlinSerializer())
        // This client has no NO entry, so the logos request fails with OkHttpFlowException before
        // any interceptor runs. That leaves sent at the one earlier record.
        val failure = runCatching { onlyAuthorized.send(BankLogosRequest()) }.exceptionOrNull()
        assertTrue(failure is NetworkRequestException.OkHttpFlowException)
        assertEquals(1, sent.size)
    }

    @Test
    fun `the auth interceptor signs with the bare token and refuses without one`() = runBlocking {
        // An in-memory token store. token is public so the test can read what login saved.
        val tokens = object : AuthTokenRepository {
            var token: OAuthToken? = null
            override fun getToken() = token
            override fun saveToken(token: OAuthToken) { this.token = token }
            override fun clearToken() { token = null }
        }
        val session = AuthSessionStore(tokens)
        val signed = OkHttpClient.Builder().addInterceptor(AuthInterceptor(session)).build()
        // Builds and executes a fresh call each time, synchronously.
        val call = { signed.newCall(Request.Builder().url(url + "api/mobile/v1/user_info").build()).execute() }

        // With no token, the interceptor throws an IOException and the request never reaches the
        // backend, whose received list stays empty.
        assertTrue(runCatching { call() }.exceptionOrNull() is IOException)
        assertTrue(backend.received.isEmpty())

        // The saved token carries the scheme word and outer spaces. The call must succeed, and the
        // stored token must normalize to the bare value.
        session.login(OAuthToken(" OAuth token-ivan "))
        call().use { assertEquals(200, it.code) }
        assertEquals("token-ivan", tokens.token?.normalize())
    }
}
