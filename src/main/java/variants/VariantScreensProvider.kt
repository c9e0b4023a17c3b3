/*
 * The screens of one card input flow, under the flow's deep link: the card input itself, the bank's
 * 3-D Secure page, the wait while the binding is checked; and the payment, which goes on with the
 * bound card under the "card_id" argument.
 */
package variants

import app.navigation2.ScreenRoute
import app.payments2.CardId

class VariantScreensProvider(private val flowRoute: String) {

    fun provideScreen(): ScreenRoute = ScreenRoute(flowRoute)

    fun challengeScreen(): ScreenRoute = ScreenRoute(flowRoute + CONFIRM_3DS)

    fun loadingScreen(): ScreenRoute = ScreenRoute(flowRoute + LOADING)

    fun paymentScreen(cardId: CardId): ScreenRoute = ScreenRoute(PAYMENT_ROUTE, args = mapOf(ARG_CARD_ID to cardId.value))

    companion object {
        const val CONFIRM_3DS = "confirm3ds"
        const val LOADING = "loading"
        const val PAYMENT_ROUTE = "yandex-pay://inapps_payment"
        const val ARG_CARD_ID = "card_id"
    }
}
