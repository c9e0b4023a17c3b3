/*
 * Exposes an authorization session; the default helpers all read one snapshot from
 * currentAuthState, which login and logout change.
 */
package auth2

import app.auth.AuthState
import app.auth.OAuthToken
import kotlinx.coroutines.flow.StateFlow

interface AuthSession {

    fun isAuthorized(): Boolean {
        return currentAuthState() is AuthState.Authorized
    }

    fun getToken(): String? {
        return (currentAuthState() as? AuthState.Authorized)?.token?.value
    }

    /**
     * Runs block only when the state is Authorized; otherwise returns null without calling it.
     */
    suspend fun <T> withToken(block: suspend (OAuthToken) -> T): T? {
        return (currentAuthState() as? AuthState.Authorized)?.let {
            block(it.token)
        }
    }

    suspend fun login(token: OAuthToken): Unit

    fun currentAuthState(): AuthState

    val authState: StateFlow<AuthState>

    suspend fun logout()
}
