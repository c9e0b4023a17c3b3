/*
 * Adds an OAuth authorization header to every outgoing request while the session is authorized.
 * When it is not authorized, the call fails with an IOException, so no request proceeds without a
 * token.
 */
package app.network.interceptors

import app.auth.AuthState
import auth2.AuthSession
import java.io.IOException
import network.HeaderName
import okhttp3.Interceptor
import okhttp3.Response

internal class AuthInterceptor (
    private val authFacade: AuthSession
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return when (val state = authFacade.currentAuthState()) {
            is AuthState.Authorized -> {
                // The token is normalized before it is placed after the "OAuth " prefix.
                val token = state.token.normalize()
                chain.proceed(chain
                    .request()
                    .newBuilder()
                    .addHeader(HeaderName.Authorization.value, "OAuth $token")
                    .build()
                )
            }
            is AuthState.Unauthorized -> {
                throw IOException("empty oauth token")
            }
        }
    }
}
