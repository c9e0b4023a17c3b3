/*
 * Checks RetryInterceptor against a local payment backend. The connection counts each isConnected
 * call and reports online from a chosen check onward, and the policy allows three retries 20 ms
 * apart. When the third check is online, the request goes through after two waits. When none of
 * the three checks is online, the call fails with MissingNetworkException and the backend receives
 * nothing.
 */
package app.network.interceptors

import app.network.errors.NetworkRequestException
import app.tordetia.RetriesPolicyProvider
import app.tordetia.RetryPolicy
import kotlinx.coroutines.flow.emptyFlow
import network.connectivity.NetworkConnection
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import server.PaymentBackend

class RetryInterceptorTest {

    private val backend = PaymentBackend()
    private val url = backend.start() + "web-api/mobile/v3/bank_logos"
    private var checks = 0

    @After
    fun tearDown() = backend.stop()

    private fun client(onlineFromCheck: Int): OkHttpClient {
        val connection = object : NetworkConnection {
            // Pre-increment, so with onlineFromCheck 3 the first two checks return false and the
            // third returns true.
            override fun isConnected() = ++checks >= onlineFromCheck
            override fun getState() = emptyFlow<NetworkConnection.State>()
        }
        val policy = object : RetriesPolicyProvider {
            override fun get() = RetryPolicy(maxRetries = 3, nextDelay = 20)
        }
        return OkHttpClient.Builder().addInterceptor(RetryInterceptor(connection, policy)).build()
    }

    @Test
    fun `a request waits until the network comes`() {
        val started = System.nanoTime()
        client(onlineFromCheck = 3).newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code)
        }
        assertEquals(3, checks)
        // Two 20 ms waits come before the third check, which gives at least 40,000,000 ns.
        assertTrue(System.nanoTime() - started >= 40_000_000)
    }

    @Test
    fun `a request fails when no check finds the network, and nothing is sent`() {
        val failure = runCatching { client(onlineFromCheck = 4).newCall(Request.Builder().url(url).build()).execute() }
        assertTrue(failure.exceptionOrNull() is NetworkRequestException.MissingNetworkException)
        assertEquals(3, checks)
        assertTrue(backend.received.isEmpty())
    }
}
