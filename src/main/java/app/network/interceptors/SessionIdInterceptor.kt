/*
 * Stamps every outgoing request with the SDK session's id.
 */
package app.network.interceptors

import app.text.utils.SessionId
import network.HeaderName
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Builds a copy of each request through newBuilder, adds the header named by HeaderName.SessionId
 * with the session's value, and proceeds with it; addHeader appends, so any earlier header of that
 * name stays.
 */
internal class SessionIdInterceptor(
    private val sessionId: SessionId,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request()
                .newBuilder()
                .addHeader(HeaderName.SessionId.value, sessionId.value)
                .build()
        )
}
