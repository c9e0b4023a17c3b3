/*
 * What the payment form shows about the chosen saved method: a card or an SBP token.
 */
package paymentinfo

sealed interface PaymentInfo
