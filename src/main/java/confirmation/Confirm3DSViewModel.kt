/*
 * The 3-D Secure step of a payment run: the bank's page that the run's ThreeDSChallenge names,
 * with the user's session cookie. The run's polling sees when the bank is done; closing the page
 * leaves the payment.
 */
package confirmation

import app.navigation2.Router
import app.payment.mapper.TransactionState
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.dispatchIntent
import app.state2.emitState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filter
import mvi.ScreenSideEffect
import payment.flow.PaymentFlow
import ui.mvi.RouterViewModel
import webview.WebViewModel

internal class Confirm3DSViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val paymentFlow: PaymentFlow,
) : RouterViewModel<WebViewModel.WebPage, ScreenSideEffect>(noPage, storeConfig, router), WebViewModel {

    init {
        collectIntents {
            paymentFlow.getState().filterIsInstance<TransactionState.ThreeDSChallenge>().collect { challenge ->
                emitState { WebViewModel.WebPage(challenge.redirectUrl, challenge.postParams, challenge.cookies, challenge.jsInterfaces) }
            }
        }
    }

    override val webPage: Flow<WebViewModel.WebPage> get() = store.state.filter { it != noPage }

    /** The payment is left: the run stops, and the screen goes. */
    override fun onCloseClick() {
        collectIntents {
            dispatchIntent(ScreenSideEffect.Close)
            router.goBack()
        }
    }

    override fun goBack() = onCloseClick()

    private companion object {
        /** Until the run names the bank's page. */
        val noPage = WebViewModel.WebPage("", emptyMap(), emptyList(), emptyList())
    }
}
