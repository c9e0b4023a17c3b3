/*
 * Reads the current InappsPaymentState and returns a copy whose carousel selectedItem is
 * EmptyItem. Every other field, including the carousel's isEnabled flag, is carried over
 * unchanged.
 */
package app.payment.carousel

import app.payment.card.EmptyItem
import app.state2.ReducerScope

internal object CarouselDefaultReducer : (ReducerScope<InappsPaymentState>) -> InappsPaymentState {
    override fun invoke(reducer: ReducerScope<InappsPaymentState>): InappsPaymentState = with(reducer) {
        val s = state
        s.copy(
            userPaymentMethodsCarouselState = s.userPaymentMethodsCarouselState.copy(
                selectedItem = EmptyItem,
            ),
        )
    }
}
