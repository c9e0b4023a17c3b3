/*
 * Starts a card binding through the interactor and turns the stream of effects it produces into
 * navigation or a snackbar. bindCard starts one collecting coroutine, and every effect is routed
 * through processEffect. Error effects go to showMessage, which posts the snackbar first and then
 * swaps the current screen. loadJob keeps at most one binding collection alive at a time.
 */
package app.cardinput

import Aa.h_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation5.Router
import app.payment4.PaymentCard
import app.payment4.PaymentEffect
import cardbinding.CardBindingInteractor
import uikit.ColorIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import screens.CardChallengeParams
import screens.PaymentViewModel
import screens.PollingResult
import snackbar.Localizer
import snackbar.SnackbarData
import strings.CoreStrings
import variants.VariantScreensProvider
import viewmodel.ViewModelArgs

/**
 * ViewModel для экрана привязки новой карты.
 *
 * Обрабатывает [PaymentEffect] от [CardBindingInteractor] и перенаправляет
 * на соответствующие экраны.
 *
 * [variantScreensProvider] даёт экран, на который выполняется переход
 * через [Router] после показа сообщения.
 */
internal class CardBindingViewModel(
    private val cardBindingInteractor: CardBindingInteractor,
    private val router: app.navigation5.Router,
    private val variantScreensProvider: VariantScreensProvider,
    private val snackbarDataEmitter: Localizer,
) : ViewModel() {

    internal interface ViewModelDependencies : ViewModelArgs.StoreFactory

    /**
     * The collection started by the latest bindCard call; it is null until the first bind and is
     * kept so that a repeat call can cancel it.
     */
    private var loadJob: Job? = null

    fun bindCard(card: PaymentCard) {
        viewModelScope.launch {
            // Cancelling before reassigning stops a previous card's effects from reaching
            // processEffect, so two bindings never drive navigation at the same time.
            loadJob?.cancel()
            loadJob = viewModelScope.launch {
                // The interactor's result is passed through h_2.l and then collected, so effects
                // are handled one by one, in emission order, on this job.
                h_2.l(cardBindingInteractor.bindCard(card))
                    .collect { processEffect(it) }
            }
        }
    }

    private fun processEffect(effect: PaymentEffect) {
        when (effect) {
            // эти эффекты не требуют действий
            is PaymentEffect.Closed,
            is PaymentEffect.Loading,
            is PaymentEffect.Idle -> Unit

            is PaymentEffect.ChallengeRequired ->
                router.navigateTo(CardChallengeParams.create())

            is PaymentEffect.PollingRequired ->
                router.navigateTo(PollingResult.create())

            is PaymentEffect.ShowMessage -> {
                // The error's message text becomes the single description line of the snackbar.
                val error = effect.error
                showMessage(error.message)
            }

            is PaymentEffect.Finished ->
                router.navigateTo(PaymentViewModel.create())
        }
    }

    private fun showMessage(message: String) {
        // processEffect is not suspending, so the suspending emit needs its own coroutine; this
        // also keeps effect collection from waiting on the snackbar.
        viewModelScope.launch {
            snackbarDataEmitter.emit(
                SnackbarData.Content(
                    title = CoreStrings.cardBindingMessageTitle,
                    descriptions = listOf(message),
                    0,
                    bgColor = ColorIds.messageBackground
                )
            )
            // This runs only after emit returns, so the message is posted before the screen from
            // variantScreensProvider replaces the current one.
            router.replaceWith(variantScreensProvider.provideScreen())
        }
    }

}
