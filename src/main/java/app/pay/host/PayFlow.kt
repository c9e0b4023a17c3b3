/*
 * The kind of payment flow that the payment data asks for: the native screens, or the web checkout.
 */
package app.pay.host

enum class PayFlow {
    WEB,
    NATIVE,
}
