/*
 * Holds what the payment success screen shows: the formatted amount text and an optional avatar,
 * with a factory for a blank state.
 */
package payment.result.mapping

import app.payment.carousel.AvatarState

/**
 * State of the payment success screen.
 *
 * @param textTitleAmount Formatted payment amount for display
 * @param avatarState Avatar state, or null
 */
internal data class PaymentResultSuccessState(
    val textTitleAmount: String,
    val avatarState: AvatarState?
) {
    companion object {
        /**
         * Returns empty state with default values.
         */
        fun empty(): PaymentResultSuccessState {
            // Each call returns a new instance with an empty title and no avatar.
            return PaymentResultSuccessState(
                textTitleAmount = "",
                avatarState = null
            )
        }
    }
}
