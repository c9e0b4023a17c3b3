/*
 * One-off effects of a checkout presenter's store. The payment form's presenter posts none: it
 * routes through its router and keeps everything else in its state.
 */
package checkout.ui

sealed interface PaymentSideEffects
