/*
 * The outcome of the sign-in screen as the payment flow sees it: a token, or none.
 */
package login

sealed interface AuthResult {
    data class Success(val token: String) : AuthResult

    object Cancelled : AuthResult
}
