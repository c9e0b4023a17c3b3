/*
 * Drives the card-binding screen. It starts Idle with a fixed title and subtitle, then listens to
 * the interactor's action stream: loading, error and submit actions are only reported to
 * analytics, while received card data moves the content to Loaded. Back navigation goes through
 * the router and is reported as well. Web view requests are forwarded to the injected provider.
 */
package app.cardbinding2

import analytics.event.BackPressed
import analytics.event.CardBindingShown
import analytics.event.CardSubmitted
import analytics.event.ErrorOccurred
import analytics.event.LoadingStarted
import app.cardstate.CardBindingContent
import app.cardstate.CardBindingHeader
import app.cardstate.CardBindingState
import app.interactor.CardBindingInteractor
import app.metrica.MetricaReporter
import app.navigation5.Router
import app.payment4.CardBindingAction
import app.state2.StoreConfig
import app.state2.emitState
import app.state2.flowCollector
import strings.CoreStrings
import viewmodel.ViewModelArgs
import ui.mvi.RouterViewModel
import webview.WebViewFacadeProvider

class CardBindingViewModel(
    storeConfig: StoreConfig,
    private val cardBindingInteractor: CardBindingInteractor,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    private val metrica: MetricaReporter,
    override val router: Router,
) : RouterViewModel(
    initialState = CardBindingState(
        header = CardBindingHeader(
            title = CoreStrings.cardTitle,
            subtitle = CoreStrings.cardSubtitle,
            scannerTrigger = null
        ),
        content = CardBindingContent.Idle
    ),
    storeConfig = storeConfig,
    router = router
), WebViewFacadeProvider {

    /**
     * The shown event is sent only after bindStates has registered collection of the interactor's
     * actions.
     */
    init {
        bindStates()
        metrica.sendEvent(CardBindingShown)
    }

    /**
     * Navigation is requested first; the back event is reported afterwards.
     */
    override fun goBack() {
        router.goBack()
        metrica.sendEvent(BackPressed)
    }

    private fun bindStates() {
        flowCollector {
            // CardDataReceived is the only action that changes screen state; the others at most
            // send an analytics event.
            cardBindingInteractor.states().collect { action ->
                when (action) {
                    is CardBindingAction.Dismissed,
                    is CardBindingAction.Cancelled,
                    is CardBindingAction.Reset -> {
                        // nothing to report for these actions
                    }

                    is CardBindingAction.Loading -> metrica.sendEvent(LoadingStarted)
                    is CardBindingAction.Error -> metrica.sendEvent(ErrorOccurred)
                    is CardBindingAction.Submit -> metrica.sendEvent(CardSubmitted)
                    is CardBindingAction.CardDataReceived -> {
                        // copy keeps the current header and replaces only the content with the
                        // received number and expiry.
                        emitState {
                            // The cast relies on the state always being a CardBindingState, as the
                            // initial state is and as every copy made here stays.
                            val currentState = state as CardBindingState
                            currentState.copy(
                                content = CardBindingContent.Loaded(
                                    pan = action.number,
                                    expiry = action.expiry
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    override suspend fun getWebView(): Any? {
        return webViewFacadeProvider.getWebView()
    }

    interface CardBindingScreen : ViewModelArgs.StoreFactory
}
