/*
 * Holds each request until the device reports a network connection. It polls the connection on a
 * blocking coroutine, which ties up the calling thread, and pauses between checks using a retry
 * policy read once at construction. If no check succeeds, the call fails with a missing-network
 * exception naming the request method.
 */
package app.network.interceptors

import app.network.errors.NetworkRequestException
import app.tordetia.RetriesPolicyProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import network.connectivity.NetworkConnection
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that waits for a network connection before proceeding with the request,
 * checking the connection up to the number of times allowed by the retry policy.
 */
internal class RetryInterceptor(
    private val networkConnection: NetworkConnection,
    private val retriesPolicyProvider: RetriesPolicyProvider,
) : Interceptor {

    private val retryPolicy = retriesPolicyProvider.get()

    override fun intercept(chain: Interceptor.Chain): Response {
        var tryCount = 0
        return runBlocking {
            // With maxRetries of 3, the connection is checked at most three times, with a delay
            // after every failed check, including the last one.
            while (tryCount < retryPolicy.maxRetries) {
                if (networkConnection.isConnected()) {
                    return@runBlocking chain.proceed(chain.request())
                }
                tryCount++
                delay(retryPolicy.nextDelay)
            }
            null
        } ?: throw NetworkRequestException.MissingNetworkException(requestName = chain.request().method)
    }
}
