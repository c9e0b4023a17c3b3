/*
 * What the sign-in screen asks its fragment to do: start a sign-in, or let a signed-in user pick
 * another account.
 */
package authmvi

sealed interface AuthSideEffect {
    object StartAuth : AuthSideEffect

    object SelectUser : AuthSideEffect
}
