/*
 * The new card screen of a payment run, opened when the transaction asks for a card's data: the
 * card form (formatted and checked by the cards area's rules), then on confirm the card vault's
 * tokens of the card and its CVN, supplied with the transaction's purchase token. The run's
 * polling then sees the transaction go on (3-D Secure, result). Back leaves the payment.
 */
package pay.viewmodel

import android.content.Context
import android.text.Editable
import androidx.lifecycle.SavedStateHandle
import app.cardformat.CardNumberFormatter
import app.cardformat.ExpirationDateFormatter
import app.cardformat.ExpirationDateParser
import app.cardformat.NetworkImageFacade
import app.navigation2.Router
import app.payment.CardRequestUseCase
import app.payment.CardVaultTokens
import app.payment.mapper.CardRequestParams
import app.payment.mapper.CardResult
import app.payment4.PaymentCard
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.dispatchIntent
import app.state2.emitState
import app.trust.models.TrustEnvironment
import app.usecase3.executeUnit
import app.validation.ValidationFacade
import auth2.AuthSession
import card.input2.CardNumber
import card.input2.Cvv
import card.input2.ExpiryDate
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.base.presentation.views.cardbinding.CardInputViewV2.State as CardForm
import com.yandex.pay.inapps.base.presentation.views.cardbinding.CardInputViewV2.State.FocusedElement
import com.yandex.pay.inapps.presentation.features.paymentflow.newcard.models.NewCardChallengeArgs
import kotlinx.coroutines.flow.first
import snackbar.Localizer
import snackbar.SnackbarData
import states.ButtonState
import ui.mvi.RouterViewModel
import userdetails.GetUserDetailsUseCase

internal class NewCardViewModel(
    storeConfig: StoreConfig,
    router: Router,
    savedStateHandle: SavedStateHandle,
    private val validation: ValidationFacade,
    private val numberFormatter: CardNumberFormatter,
    private val dateFormatter: ExpirationDateFormatter,
    private val dateParser: ExpirationDateParser,
    private val networkImages: NetworkImageFacade,
    private val vaultTokens: CardVaultTokens,
    private val cardRequest: CardRequestUseCase,
    private val authSession: AuthSession,
    private val userDetails: GetUserDetailsUseCase,
    private val trustEnvironment: TrustEnvironment,
    private val snackbars: Localizer,
    context: Context,
) : RouterViewModel<NewCardChallengeState, ViewEvent>(
    initialState(savedStateHandle, context.getString(R.string.ypay_bind_card_primary_button_add_card)),
    storeConfig,
    router,
) {

    private val args: NewCardChallengeArgs = checkNotNull(savedStateHandle[ARGS_KEY]) { "no new card challenge" }

    private val form: CardForm get() = store.state.value.cardState

    private val number: CardNumber get() = CardNumber(form.numberInputState.cardNumber)

    val isCardNumberValid: Boolean get() = validation.isCardNumberValid(number)

    /** The typed number with its network's spaces, or null when it is refused (not digits, too long). */
    fun formatCardNumber(text: String): String? = numberFormatter.format(text)

    fun applyExpirationDateFormat(text: Editable, isTextAdded: Boolean) = dateFormatter.format(text, isDelete = !isTextAdded)

    /** A complete number is checked; a right one moves on to the expiry. */
    fun onCardNumberChanged(text: String) = updateForm {
        val typed = CardNumber(text)
        val complete = validation.isCardNumberCompleted(typed)
        val valid = validation.isCardNumberValid(typed)
        copy(
            focusedElement = if (complete && valid) FocusedElement.FieldFocus.DateFocus else focusedElement,
            numberInputState = numberInputState.copy(
                cardNumber = text.replace(" ", ""),
                cardNumberMasked = text.replace(" ", "").takeLast(4),
                isValid = !complete || valid,
                cardNetworkImage = networkImages.getPaymentSystemIcon(typed).takeIf { it != 0 },
            ),
        )
    }

    /** A complete expiry is checked; a right one moves on to the CVN. */
    fun onExpirationDateChanged(text: String) = updateForm {
        val date = dateParser.parse(text)
        val valid = validation.isExpirationDateValid(date)
        copy(
            focusedElement = if (valid) FocusedElement.FieldFocus.CvvFocus else focusedElement,
            dateInputState = CardForm.DateInputState(text, isValid = !validation.isExpirationDateCompleted(date) || valid),
        )
    }

    fun onSecurityCodeChanged(text: String) = updateForm { copy(cvvInputState = CardForm.CvvInputState(text, isValid = true)) }

    /** The expiry field took focus: the form shows the expiry step, its error cleared while it is typed. */
    fun resetCardForm() = updateForm {
        copy(focusedElement = FocusedElement.FieldFocus.DateFocus, dateInputState = dateInputState.copy(isValid = true))
    }

    /** The CVN field took focus: the form shows its last step. */
    fun startCardBindFlow() = updateForm { copy(focusedElement = FocusedElement.FieldFocus.CvvFocus) }

    /** A tap on the (masked) number opens the number again. */
    fun onCardBindToggled() = updateForm { copy(focusedElement = FocusedElement.NumberFocus) }

    /** The save-card checkbox: whether the vault keeps the card after paying. */
    fun startAddCardFlow() = collectIntents {
        emitState { state.copy(saveCard = state.isSaveCardEnabled && !state.saveCard) }
    }

    /**
     * Confirm: a form with a wrong field is refused and shows where; a right one is tokenized in the
     * card vault and supplied for the purchase token. A refused supply shows an error and lets the
     * user try again; an accepted one leaves the button loading until the run moves on.
     */
    fun onCardInputChanged() = collectIntents {
        val date = dateParser.parse(form.dateInputState.date)
        val numberValid = isCardNumberValid
        val dateValid = validation.isExpirationDateValid(date)
        val cvvValid = validation.isCvvValid(Cvv(form.cvvInputState.cvv), number)
        if (!numberValid || !dateValid || !cvvValid || date !is ExpiryDate.Filled) {
            emitState {
                state.copy(
                    cardState = form.copy(
                        focusedElement = when {
                            !numberValid -> FocusedElement.NumberFocus
                            !dateValid -> FocusedElement.FieldFocus.DateFocus
                            else -> FocusedElement.FieldFocus.CvvFocus
                        },
                        numberInputState = form.numberInputState.copy(isValid = numberValid),
                        dateInputState = form.dateInputState.copy(isValid = dateValid),
                        cvvInputState = form.cvvInputState.copy(isValid = cvvValid),
                    ),
                )
            }
            return@collectIntents
        }
        dispatchIntent(ViewEvent.Click.INSTANCE)
        emitState { state.submitting(true) }
        val card = PaymentCard(form.numberInputState.cardNumber, date.month.toString(), date.year.toString(), form.cvvInputState.cvv)
        val result = runCatching { supply(card, store.state.value.saveCard) }
        if (result.getOrNull()?.status != CardResult.CardStatus.SUCCESS) {
            snackbars.emit(SnackbarData.defaultError())
            emitState { state.submitting(false) }
        }
    }

    private suspend fun supply(card: PaymentCard, saveCard: Boolean): CardResult {
        val oauthToken = checkNotNull(authSession.withToken { it.normalize() }) { "not signed in" }
        val uid = checkNotNull(userDetails.executeUnit().first()) { "no user details" }.uid
        val tokens = vaultTokens.tokenize(oauthToken, card)
        return cardRequest.run(
            CardRequestParams(args.purchaseToken, tokens, saveCard, oauthToken, trustEnvironment.serviceToken, uid),
        ).getOrThrow()
    }

    /** Leaving the screen leaves the payment: the run is cleared and the screen goes. */
    override fun goBack() = collectIntents {
        dispatchIntent(ViewEvent.Refresh.INSTANCE)
        router.goBack()
    }

    private fun updateForm(change: CardForm.() -> CardForm) = collectIntents {
        emitState { state.copy(cardState = state.cardState.change()) }
    }

    private fun NewCardChallengeState.submitting(busy: Boolean) = copy(
        cardState = cardState.copy(isEnabled = !busy),
        cardBindState = cardBindState.copy(status = if (busy) ButtonState.Status.LOADING else ButtonState.Status.ENABLED),
        isSaveCardEnabled = !busy,
    )

    private companion object {
        /** The key under which the payment run hands the screen its NewCardChallengeArgs. */
        const val ARGS_KEY = "transaction_args_key"

        fun initialState(handle: SavedStateHandle, title: String): NewCardChallengeState {
            val bindingAvailable = handle.get<NewCardChallengeArgs>(ARGS_KEY)?.isCardBindingAvailable == true
            return NewCardChallengeState(
                cardState = CardForm.createDefault(),
                cardBindState = ButtonState(ButtonState.Status.ENABLED, ButtonState.Size.FULL, title, null, true),
                isCardSavingAvailable = bindingAvailable,
                saveCard = false,
                isSaveCardEnabled = bindingAvailable,
            )
        }
    }
}
