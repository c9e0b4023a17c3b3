/*
 * One-off effects of the success result screen: Success, the payment's end is shown (the screen
 * animates its logo and title in).
 */
package paymentresult

sealed interface PaymentResultSideEffect {
    object Success : PaymentResultSideEffect
}
