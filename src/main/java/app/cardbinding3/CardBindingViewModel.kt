/*
 * Drives the card-binding screen. It starts with a header built from CoreStrings and Idle content.
 * From construction it collects the interactor's effect stream, and only ShowContent changes
 * state. Web-view access is delegated to the injected WebViewFacadeProvider, and back navigation
 * goes straight to the router session.
 */
package app.cardbinding3

import app.navigation4.Session
import app.payment4.CardBindingEffect
import app.payment4.CardBindingIntent
import app.state2.EffectScope
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.reducer
import cardbinding.CardBindingContent
import cardbinding.CardBindingHeader
import cardbinding.CardBindingState
import interactors.CardBindingInteractor
import kotlinx.coroutines.flow.FlowCollector
import strings.CoreStrings
import ui.mvi.RouterViewModel
import viewmodel.ViewModelArgs
import webview.WebViewFacadeProvider

class CardBindingViewModel(
    storeConfig: StoreConfig,
    private val cardBindingInteractor: CardBindingInteractor,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    override val router: Session
) : RouterViewModel<CardBindingState, CardBindingIntent, CardBindingEffect>(
    CardBindingState(
        header = CardBindingHeader(
            screenTitle = CoreStrings.cardBindingTitle,
            screenDescription = CoreStrings.cardBindingDescription
        ),
        content = CardBindingContent.Idle
    ),
    storeConfig = storeConfig,
    router = router,
), WebViewFacadeProvider by webViewFacadeProvider {

    /**
     * The init block runs after the superclass constructor has taken the initial state. That means
     * effects can be reduced from the first one the interactor emits.
     */
    init {
        observeCardBindingEffects()
    }

    /**
     * Back navigation adds no logic of its own and leaves the back stack to the router session.
     */
    override fun goBack2() {
        router.goBack()
    }


    interface Factory : ViewModelArgs.StoreFactory

    private fun observeCardBindingEffects() {
        // Inside this block, this is the EffectScope passed to the collector. The collector needs
        // it to call reducer on this view model's state.
        collectIntents {
            cardBindingInteractor.effects().collect(
                CardBindingEffectCollector(this)
            )
        }
    }

    /**
     * Holds only the effect scope and turns each incoming effect into an optional state update,
     * one effect at a time in emission order.
     */
    private class CardBindingEffectCollector(
        private val effectScope: EffectScope
    ) : FlowCollector<CardBindingEffect> {
        override suspend fun emit(value: CardBindingEffect) {
            handleStoreEffect(value)
        }

        private suspend fun handleStoreEffect(
            effect: CardBindingEffect,
        ) {
            // The when covers every CardBindingEffect case. Cancel, Dismiss, Retry and Submit
            // leave state unchanged, so they have no visible effect on this screen.
            when (effect) {
                is CardBindingEffect.Cancel -> {}
                is CardBindingEffect.Dismiss -> {}
                is CardBindingEffect.Retry -> {}
                is CardBindingEffect.Submit -> {}
                is CardBindingEffect.ShowContent -> {
                    // The copy keeps the header and replaces only the content. Idle becomes
                    // Loaded(title, subtitle), and a later ShowContent overwrites an earlier
                    // Loaded.
                    effectScope.reducer {
                        state.copy(
                            content = CardBindingContent.Loaded(
                                title = effect.title,
                                subtitle = effect.subtitle
                            )
                        )
                    }
                }
            }
        }
    }
}
