/*
 * Returns a copy of InappsPaymentState with the pay button ENABLED and the cart, license text,
 * logo, title amount and carousel flags set to true. It is the exact inverse of
 * CarouselLoadingReducer.
 */
package app.payment.carousel

import states.ButtonState
import app.state2.ReducerScope

internal object CarouselEnabledReducer : (ReducerScope<InappsPaymentState>) -> InappsPaymentState {
    override fun invoke(reducer: ReducerScope<InappsPaymentState>): InappsPaymentState = with(reducer) {
        val s = state
        s.copy(
            payButtonState = s.payButtonState.copy(status = ButtonState.Status.ENABLED),
            isContainerCartEnabled = true,
            isLicenseTextEnabled = true,
            userAvatarState = s.userAvatarState?.copy(isVisible = true),
            userPaymentMethodsCarouselState = s.userPaymentMethodsCarouselState.copy(isEnabled = true),
            isLogoAppEnabled = true,
            isTitleAmountEnabled = true
        )
    }
}
