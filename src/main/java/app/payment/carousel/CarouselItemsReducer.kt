/*
 * Holds one CardItem and, when invoked, returns the current state with that card as the carousel's
 * selectedItem. All other state is untouched.
 */
package app.payment.carousel

import app.payment.card.CardItem
import app.state2.ReducerScope

/**
 * The card is fixed at construction, so each selection needs a new instance.
 */
internal class CarouselItemsReducer(
    private val cardItem: CardItem
) : (ReducerScope<InappsPaymentState>) -> InappsPaymentState {
    override fun invoke(reducer: ReducerScope<InappsPaymentState>): InappsPaymentState = with(reducer) {
        val s = state
        s.copy(
            userPaymentMethodsCarouselState = s.userPaymentMethodsCarouselState.copy(
                selectedItem = cardItem,
            ),
        )
    }
}
