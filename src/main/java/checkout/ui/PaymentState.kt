/*
 * The state held by a checkout presenter's store; PaymentUiState is the payment form's.
 */
package checkout.ui

interface PaymentState
