/*
 * Starts a card binding through the interactor and turns the stream of effects it produces into
 * navigation or a snackbar. bindCard starts one collecting coroutine, and every effect is routed
 * through processEffect. Error effects go to showMessage, which posts the snackbar first and then
 * swaps the current screen. loadJob keeps at most one binding collection alive at a time.
 */
package app.cardinput

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation5.Router
import app.payment4.PaymentCard
import app.cardbinding.CardBindingInteractor
import app.payment4.CardBindingState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import snackbar.Localizer
import snackbar.SnackbarData
import strings.CoreStrings
import variants.VariantScreensProvider
import viewmodel.ViewModelArgs

/**
 * ViewModel для экрана привязки новой карты.
 *
 * Обрабатывает [CardBindingState] от [CardBindingInteractor] и перенаправляет
 * на соответствующие экраны.
 *
 * [variantScreensProvider] даёт экраны варианта: 3-D Secure, ожидание, оплату
 * и экран, на который выполняется переход через [Router] после показа сообщения.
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
                // Repeats of one state are dropped, and the rest are handled one by one, in
                // emission order, on this job.
                cardBindingInteractor.bindCard(card).distinctUntilChanged()
                    .collect { processEffect(it) }
            }
        }
    }

    private fun processEffect(effect: CardBindingState) {
        when (effect) {
            // эти эффекты не требуют действий
            is CardBindingState.Cancelled,
            is CardBindingState.Start,
            is CardBindingState.Initial,
            is CardBindingState.Completed,
            is CardBindingState.BillingContactsRequired,
            is CardBindingState.VerificationRequired -> Unit

            is CardBindingState.Challenge ->
                router.navigateTo(variantScreensProvider.challengeScreen())

            is CardBindingState.Loading ->
                router.navigateTo(variantScreensProvider.loadingScreen())

            is CardBindingState.Failed -> {
                // The error's message text becomes the single description line of the snackbar.
                val error = effect.error
                showMessage(error.message.orEmpty())
            }

            is CardBindingState.Success ->
                router.navigateTo(variantScreensProvider.paymentScreen(effect.cardId))
        }
    }

    private fun showMessage(message: String) {
        // processEffect is not suspending, so the suspending emit needs its own coroutine; this
        // also keeps effect collection from waiting on the snackbar.
        viewModelScope.launch {
            snackbarDataEmitter.emit(
                SnackbarData.Content(
                    titleRes = CoreStrings.cardBindingMessageTitle,
                    titleArgs = listOf(message),
                )
            )
            // This runs only after emit returns, so the message is posted before the screen from
            // variantScreensProvider replaces the current one.
            router.navigateTo(variantScreensProvider.provideScreen())
        }
    }

}
