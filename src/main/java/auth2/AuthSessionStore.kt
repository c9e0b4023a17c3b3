/*
 * Holds the session state in authState, seeded once at construction from the repository's stored
 * token; login and logout update the repository before emitting the new state.
 */
package auth2

import app.auth.AuthState
import app.auth.OAuthToken
import kotlinx.coroutines.flow.MutableStateFlow

class AuthSessionStore(
    private val authTokenRepository: AuthTokenRepository
) : AuthSession {

    override val authState: MutableStateFlow<AuthState> =
        MutableStateFlow(initialState(authTokenRepository.getToken()))

    override suspend fun login(token: OAuthToken) {
        authTokenRepository.saveToken(token)
        authState.emit(AuthState.Authorized(token))
    }

    override fun currentAuthState(): AuthState = authState.value

    /**
     * Clears stored tokens before emitting Unauthorized, the same order login uses.
     */
    override suspend fun logout() {
        authTokenRepository.clearToken()
        authState.emit(AuthState.Unauthorized)
    }

    private companion object {

        /**
         * A null token maps to Unauthorized; any other token maps to Authorized.
         */
        private fun initialState(token: OAuthToken?): AuthState {
            return if (token == null) {
                AuthState.Unauthorized
            } else {
                AuthState.Authorized(token)
            }
        }
    }
}
