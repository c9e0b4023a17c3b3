/*
 * The user's saved cards as the app knows them: loading until the payment methods come, then the
 * list, or none. update replaces the state with what the block makes of the current one.
 */
package app.cards

import app.payment4.PaymentMethods
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CardsRepository {

    private val cards = MutableStateFlow<PaymentMethods>(PaymentMethods.LoadingCards)

    fun state(): StateFlow<PaymentMethods> = cards.asStateFlow()

    fun update(block: (PaymentMethods) -> PaymentMethods) {
        cards.update(block)
    }
}
