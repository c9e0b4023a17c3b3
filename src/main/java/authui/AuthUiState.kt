/*
 * The sign-in screen's state: it shows a spinner while the sign-in SDK's screen is up.
 */
package authui

enum class AuthUiState {
    INITIAL,
}
