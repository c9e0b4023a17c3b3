/*
 * Sets the pay button to LOADING and turns off every flag that CarouselEnabledReducer turns on,
 * also hiding the avatar. Emitting CarouselEnabledReducer afterwards restores every flag, but the
 * avatar only if it was non-null.
 */
package app.payment.carousel

import states.ButtonState
import app.state2.ReducerScope

internal object CarouselLoadingReducer : (ReducerScope<InappsPaymentState>) -> InappsPaymentState {
    override fun invoke(reducer: ReducerScope<InappsPaymentState>): InappsPaymentState = with(reducer) {
        val s = state
        s.copy(
            payButtonState = s.payButtonState.copy(status = ButtonState.Status.LOADING),
            isContainerCartEnabled = false,
            isLicenseTextEnabled = false,
            userAvatarState = s.userAvatarState?.copy(isVisible = false),
            userPaymentMethodsCarouselState = s.userPaymentMethodsCarouselState.copy(isEnabled = false),
            isLogoAppEnabled = false,
            isTitleAmountEnabled = false,
        )
    }
}
