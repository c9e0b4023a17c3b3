/*
 * Auth state: either authorized with a token or unauthorized.
 */
package app.auth

sealed interface AuthState {
    data class Authorized(val token: OAuthToken) : AuthState
    object Unauthorized : AuthState
}
