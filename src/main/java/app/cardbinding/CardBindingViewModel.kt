/*
 * Drives the card binding screen, which starts with a header and empty content. It listens to the
 * interactor's payment events and turns each one into an analytics event or a state change. Back
 * and close events are only reported. A card selection swaps the content for a loaded card. Back
 * navigation goes through the router and is reported on its own.
 */
package app.cardbinding

import analytics.event.BackEvent
import analytics.event.CardBindingShownEvent
import analytics.event.CloseEvent
import analytics.event.GoBackEvent
import app.metrica.MetricaReporter
import app.navigation4.Session
import app.payment4.PaymentEvent
import app.state2.EffectScope
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import kotlinx.coroutines.flow.FlowCollector
import model.CardBindingContent
import model.CardBindingHeader
import model.CardBindingState
import setup.SharedScreensSetup
import strings.CoreStrings
import ui.mvi.RouterViewModel
import viewmodel.ViewModelArgs
import webview.WebViewFacadeProvider

class CardBindingViewModel(
    storeConfig: StoreConfig,
    sharedScreensSetup: SharedScreensSetup,
    private val cardBindingInteractor: CardBindingInteractor,
    webViewFacadeProvider: WebViewFacadeProvider,
    private val metrica: MetricaReporter,
    protected override val router: Session,
) : RouterViewModel<CardBindingState, Unit>(
    initialState = CardBindingState(
        header = CardBindingHeader(
            description = CoreStrings.linker_card_binding_description,
            cardNumberHint = CoreStrings.linker_card_binding_card_number_init_hint,
            actionTitle = if (sharedScreensSetup.isEnabled()) {
                /**
                 * This is chosen once at construction; when shared screens setup is disabled, the
                 * title is null.
                 */
                CoreStrings.linker_binding_action_text
            } else {
                null
            }
        ),
        content = CardBindingContent.Empty
    ),
    storeConfig = storeConfig,
    router = router
), WebViewFacadeProvider by webViewFacadeProvider {

    interface CardBindingComponent : ViewModelArgs.StoreFactory

    init {
        // Collection starts before the shown event is sent, and both happen once per instance.
        observeEvents()
        metrica.sendEvent(CardBindingShownEvent)
    }

    override fun goBack() {
        // Navigates first and then reports GoBackEvent, which is a different event from the
        // BackEvent sent for a PaymentEvent.Back.
        router.goBack()
        metrica.sendEvent(GoBackEvent)
    }

    private fun observeEvents() {
        // The scope from collectIntents is passed to the collector so that card selections can
        // update state.
        collectIntents {
            cardBindingInteractor.events()
                .collect(CardBindingEventCollector(this))
        }
    }

    private inner class CardBindingEventCollector(
        private val scope: EffectScope<CardBindingState, Unit>
    ) : FlowCollector<PaymentEvent> {

        override suspend fun emit(value: PaymentEvent) {
            handleEvent(value)
        }

        private suspend fun handleEvent(event: PaymentEvent) {
            when (event) {
                is PaymentEvent.Back -> metrica.sendEvent(BackEvent)

                is PaymentEvent.Close -> metrica.sendEvent(CloseEvent)

                is PaymentEvent.CardSelected -> {
                    scope.emitState {
                        // Only content is replaced, so the header set at construction stays, and
                        // the card name becomes the hint.
                        state.copy(
                            content = CardBindingContent.Loaded(
                                cardId = event.cardId,
                                hint = event.cardName
                            )
                        )
                    }
                }

                // Other events need no handling on this screen
                else -> Unit
            }
        }
    }
}
