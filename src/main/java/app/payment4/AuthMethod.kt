/*
 * How a card can be charged: by its number (PAN) or through a cloud token.
 */
package app.payment4

enum class AuthMethod {
    PanOnly,
    CloudToken,
}
