/*
 * Binds a payment card by collecting the event flow from the interactor in viewModelScope, and
 * sends failures, timeouts and not-found results to other screens through the Session router. All
 * other events are ignored.
 */
package card.input

import Aa.h_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation4.Session
import app.payment4.PaymentCard
import app.payment4.PaymentEvent
import cardbinding.CardBindingInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import screens.ErrorScreenKeys
import screens.ScreenKeys
import viewmodel.ViewModelArgs

class CardBindingViewModel constructor(
    private val cardBindingInteractor: CardBindingInteractor,
    private val router: Session,
) : ViewModel() {

    /**
     * Holds the current binding collection so that a later bindCard call can cancel it.
     */
    private var job: Job? = null

    fun bindCard(card: PaymentCard) {
        viewModelScope.launch {
            // Cancelling first stops the flow from an earlier bind call from sending events before
            // the new flow is collected.
            job?.cancel()
            job = viewModelScope.launch {
                h_2.l(cardBindingInteractor.bind(card)).collect {
                    handleEvent(it)
                }
            }
        }
    }

    private fun handleEvent(e: PaymentEvent) {
        viewModelScope.launch {
            // Failure and Timeout both open the default error screen, NotFound opens
            // ScreenKeys.Default, and the other events cause no navigation.
            when (e) {
                is PaymentEvent.Loading -> Unit
                is PaymentEvent.Idle -> Unit
                is PaymentEvent.Success -> Unit
                is PaymentEvent.Failure -> router.navigateTo(ErrorScreenKeys.Default.create())
                is PaymentEvent.Cancel -> Unit
                is PaymentEvent.Timeout -> router.navigateTo(ErrorScreenKeys.Default.create())
                is PaymentEvent.NotFound -> router.navigateTo(ScreenKeys.Default.create())
            }
        }
    }

    interface Dependencies : ViewModelArgs.StoreFactory

}
