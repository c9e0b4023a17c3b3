/*
 * Same pattern as CarouselItemsReducer, but the selectedItem becomes the UserSbpToken captured at
 * construction. The rest of the state is copied unchanged.
 */
package app.payment.carousel

import app.payment.card.UserSbpToken
import app.state2.ReducerScope

internal class CarouselStateReducer(
    private val userSbpToken: UserSbpToken
) : (ReducerScope<InappsPaymentState>) -> InappsPaymentState {
    override fun invoke(reducer: ReducerScope<InappsPaymentState>): InappsPaymentState = with(reducer) {
        val s = state
        s.copy(
            userPaymentMethodsCarouselState = s.userPaymentMethodsCarouselState.copy(
                selectedItem = userSbpToken,
            ),
        )
    }
}
