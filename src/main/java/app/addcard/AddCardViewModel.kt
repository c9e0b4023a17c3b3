/*
 * Backs an add-card screen: it keeps the card number, expiry date and CVV with their validation,
 * chooses the step and the action button, and reacts to card-binding progress. Creating the store
 * starts three collectors. One watches the saved cards, one checks NFC support and one follows
 * binding states. Every user edit runs validation first, then reduces a new state through the
 * abstract updateUiState. Focus methods record the active field in currentField and post focus
 * side effects, so the view can focus it again later through focusCurrentField.
 */
package app.addcard

import android.text.Editable
import android.util.Log
import androidx.fragment.app.Fragment
import app.addcard2.AddCardButtonState
import app.addcard2.AddCardStep
import app.addcard2.AddCardUiState
import app.addcard2.CardInputOptionsState
import app.addcard2.CardInputSideEffect
import app.addcard2.LockMode
import app.card.AddCardReporter
import app.cardbinding.CardBindingInteractor
import app.cardformat.CardNumberFormatter
import app.cardformat.ExpirationDateFormatter
import app.cardformat.ExpirationDateParser
import app.cardformat.NetworkImageFacade
import app.cardformat.SecurityCodeTypeStringFacade
import app.features.FeaturesFactoriesHolder
import app.metrica.MetricaReporter
import app.navigation2.Router
import app.payment4.CardBindingState
import app.payment4.PaymentCard
import app.paymentmethods.CardsListUseCase
import app.prefs.NfcHintPrefs
import app.state2.ReducerScope
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.dispatchIntent
import app.state2.emitState
import app.store.AuthFeature
import app.store.BaseStore
import app.ui.R
import app.usecase3.executeUnit
import app.validation.ValidationFacade
import card.input2.CardInputDetails
import card.input2.CardNumber
import card.input2.CardNumberField
import card.input2.Cvv
import card.input2.CvvField
import card.input2.ExpiryDate
import card.input2.ExpiryDateField
import card.input2.CardChallengeParams
import card.input2.isValid
import com.yandex.pay.inapps.feature.nfc.api.NfcFeature
import com.yandex.pay.inapps.feature.nfc.api.models.NfcResult
import kotlinx.coroutines.flow.catch

/**
 * Subclasses supply only updateUiState, which places an AddCardUiState inside their screen state.
 * All reducers here build the new uiState and pass it through that method.
 */
abstract class AddCardViewModel<S : DataSource>(
    storeConfig: StoreConfig,
    router: Router,
    initialState: S,
    featuresFactoriesHolder: FeaturesFactoriesHolder,
    authFeature: AuthFeature,
    private val cardBindingInteractor: CardBindingInteractor,
    private val validationFacade: ValidationFacade,
    private val networkImageFacade: NetworkImageFacade,
    private val cardNumberFormatter: CardNumberFormatter,
    private val expirationDateFormatter: ExpirationDateFormatter,
    private val expirationDateParser: ExpirationDateParser,
    private val getCardsUseCase: CardsListUseCase,
    private val popupNfcHintCache: NfcHintPrefs,
    private val metrica: MetricaReporter,
    private val securityCodeTypeStringFacade: SecurityCodeTypeStringFacade,
) : BaseStore<S, CardInputSideEffect>(storeConfig, router, initialState, metrica, authFeature) {

    /**
     * NONE is set after every binding event, so focusCurrentField then focuses nothing.
     */
    private enum class FocusedField {
        NUMBER,
        EXPIRATION_DATE,
        CVV,
        NONE
    }

    /**
     * Built once from the factory registered under the NfcFeature class. Availability checks, card
     * reading and the NFC screen all use this one instance.
     */
    private val nfcFeature: NfcFeature =
        featuresFactoriesHolder.factories[NfcFeature::class.java]?.create() as NfcFeature

    // Field that gets the focus back in focusCurrentField().
    private var currentField = FocusedField.NUMBER

    /**
     * The three observers start as soon as the store is constructed, before the view calls any
     * method.
     */
    init {
        initialize()
    }

    private fun initialize() {
        observeCardState()
        observeNfcFeature()
        observeCardBinding()
    }

    /**
     * Availability is checked once. The NFC option is changed only when it is available, by
     * copying nfcOption with its first property set to true. Otherwise the initial value stays.
     */
    private fun observeNfcFeature() {
        collectIntents {
            if (nfcFeature.isNfcAvailable()) {
                emitState {
                    updateUiState(
                        state,
                        state.uiState.copy(nfcOption = state.uiState.nfcOption.copy(true)),
                    )
                }
            }
        }
    }

    /**
     * One reporter receives every binding state, in order, before the form reacts to that state.
     */
    private fun observeCardBinding() {
        collectIntents {
            val reporter = AddCardReporter(metrica)
            cardBindingInteractor.bindingStates.collect { bindingState ->
                reporter.onAddCardState(bindingState)
                // Initial changes nothing. Failed and Cancelled hand the form back to the user.
                // Every other state locks user actions.
                when (bindingState) {
                    is CardBindingState.Initial -> Unit
                    is CardBindingState.Failed -> onBindingFailed()
                    is CardBindingState.Cancelled -> onBindingCancelled()
                    else -> lockForm(bindingState)
                }
            }
        }
    }

    /**
     * If the flow fails, the error is logged and collection ends, so the last option state stays
     * in place.
     */
    private fun observeCardState() {
        collectIntents {
            getCardsUseCase.executeUnit()
                .catch { error -> Log.e("AddCardViewModel", error.message.toString()) }
                .collect { cards ->
                    emitState {
                        // The NFC option counts as available only when the card list is non-null
                        // and empty, so having one saved card or an unknown list turns it off.
                        // Whether the hint was shown comes from the persisted preference.
                        updateUiState(
                            state,
                            state.uiState.copy(
                                optionNfcState = CardInputOptionsState(
                                    cards != null && cards.isEmpty(),
                                    popupNfcHintCache.isHintShown,
                                )
                            ),
                        )
                    }
                }
        }
    }

    /**
     * Persists that the hint was shown, then returns the state with the hint flag set and
     * availability unchanged.
     */
    private fun ReducerScope<S>.stateWithHiddenNfcHint(): S {
        popupNfcHintCache.isHintShown = true
        return updateUiState(
            state,
            state.uiState.copy(
                optionNfcState = CardInputOptionsState(state.uiState.optionNfcState.isAvailable, true)
            ),
        )
    }

    /**
     * Reads the current store value directly, outside a reducer. Intents use it to compare and
     * validate before they reduce.
     */
    private fun currentCardState(): AddCardUiState = store.state.value.uiState

    /**
     * Clearing currentField first means a later focusCurrentField focuses no field after a
     * failure.
     */
    private fun onBindingFailed() {
        currentField = FocusedField.NONE
        restoreFormAfterFailure()
    }

    private fun restoreFormAfterFailure() {
        collectIntents {
            emitState {
                val uiState = state.uiState
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.CardBinding(LockMode.USER_INPUT),
                        buttonState = if (allFieldsAreValid(uiState.cardDetails)) {
                            AddCardButtonState.AddCardButton(true) {}
                        } else {
                            AddCardButtonState.AddCardButton(false, null)
                        },
                    ),
                )
            }
        }
    }

    /**
     * Covers every binding state except Initial, Failed and Cancelled.
     */
    private fun lockForm(bindingState: CardBindingState) {
        collectIntents {
            currentField = FocusedField.NONE
            emitState {
                val uiState = state.uiState
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.CardBinding(LockMode.LOCK_USER_ACTIONS),
                        buttonState = if (bindingState is CardBindingState.Success) {
                            AddCardButtonState.AddCardButton(false, null)
                        } else {
                            AddCardButtonState.ButtonHidden
                        },
                    ),
                )
            }
        }
    }

    /**
     * Unlike a failure, cancelling enables Submit without checking field validity.
     */
    private fun onBindingCancelled() {
        collectIntents {
            currentField = FocusedField.NONE
            emitState {
                updateUiState(
                    state,
                    state.uiState.copy(
                        step = AddCardStep.CardBinding(LockMode.USER_INPUT),
                        buttonState = AddCardButtonState.AddCardButton(true) {},
                    ),
                )
            }
        }
    }

    /**
     * Maps a validity flag to DismissedState, or to ShownState carrying the given message resource.
     */
    private fun validationStateOf(isValid: Boolean, messageRes: Int): CardChallengeParams =
        if (isValid) CardChallengeParams.DismissedState else CardChallengeParams.ShownState(messageRes)

    /**
     * Each validity flag defaults to the stored field's state. Callers override one flag with the
     * value they just computed, because details still hold the old field at that point.
     */
    private fun allFieldsAreValid(
        details: CardInputDetails,
        isNumberValid: Boolean = details.cardNumberField.validationStatus.isValid(),
        isExpirationDateValid: Boolean = details.expiryDateField.validationStatus.isValid(),
        isCvvValid: Boolean = details.cvvField.validationStatus.isValid(),
    ): Boolean = isNumberValid && isExpirationDateValid && isCvvValid

    fun formatCardNumber(input: String): String? = cardNumberFormatter.format(input)

    /**
     * Edits the Editable in place, and isDelete tells the formatter whether the edit removed
     * characters.
     */
    fun formatExpirationDate(editable: Editable, isDelete: Boolean) {
        expirationDateFormatter.format(editable, isDelete)
    }

    /**
     * The card number has its spaces removed, so "4111 1111" becomes "41111111". Month and year
     * are passed as their toString values.
     */
    fun getPaymentCard(): PaymentCard {
        val details = currentCardState().cardDetails
        val expiryDate = details.expiryDateField.expiryDate
        // Throws IllegalArgumentException if the expiry date is not Filled, so call this only once
        // the form has a filled date.
        require(expiryDate is ExpiryDate.Filled) { "Expiry Date must be non empty!" }
        return PaymentCard(
            details.cardNumberField.cardNumber.value.replace(" ", ""),
            expiryDate.month.toString(),
            expiryDate.year.toString(),
            details.cvvField.cvv.value,
        )
    }

    /**
     * The result reaches the caller's callback. onNfcResult is a separate entry point that the
     * caller invokes with it.
     */
    fun requestNfcResult(fragment: Fragment, onGetNfcResult: (NfcResult) -> Unit) {
        nfcFeature.readCard(fragment, onGetNfcResult)
    }

    fun updateCardNumber(newCardNumber: String) {
        collectIntents {
            val cardNumber = CardNumber(newCardNumber)
            // Repeating the same text returns early, so validation, icon lookup and the button are
            // left untouched.
            if (currentCardState().cardDetails.cardNumberField.cardNumber == cardNumber) return@collectIntents
            // Validity is computed before the reducer so the same value drives both the field and
            // the button choice.
            val isValid = validationFacade.isCardNumberValid(cardNumber)
            emitState {
                val uiState = state.uiState
                val details = uiState.cardDetails.copy(
                    cardNumberField = CardNumberField(
                        cardNumber,
                        validationFacade.isCardNumberCompleted(cardNumber),
                        validationStateOf(isValid, R.string.cardinput_card_number_invalid_message),
                    ),
                    networkImageRes = networkImageFacade.getPaymentSystemIcon(cardNumber),
                    securityCodeStringRes = securityCodeTypeStringFacade.getSecurityCodeType(cardNumber),
                )
                updateUiState(
                    state,
                    uiState.copy(
                        buttonState = when {
                            // On the number step the button depends only on the number: FlowToDetailsButton
                            // when it is valid, ButtonIdle when it is not.
                            isValid && uiState.step == AddCardStep.EditingStep ->
                                AddCardButtonState.FlowToDetailsButton { onNumberNextClicked() }
                            !isValid && uiState.step == AddCardStep.EditingStep -> AddCardButtonState.ButtonIdle
                            // On the details step, stored expiry and CVV validity are combined
                            // with the new number's validity. For example, a valid expiry and CVV
                            // plus an invalid new number falls to ButtonIdle.
                            allFieldsAreValid(uiState.cardDetails, isNumberValid = isValid) ->
                                AddCardButtonState.AddCardButton(true) {}
                            else -> AddCardButtonState.ButtonIdle
                        },
                        cardDetails = details,
                    ),
                )
            }
        }
    }

    /**
     * Returns the form to the number step, with FlowToDetailsButton only if the stored number is already
     * valid.
     */
    fun focusNumberField() {
        collectIntents {
            currentField = FocusedField.NUMBER
            emitState {
                val uiState = state.uiState
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.EditingStep,
                        buttonState = if (uiState.cardDetails.cardNumberField.validationStatus.isValid()) {
                            AddCardButtonState.FlowToDetailsButton { onNumberNextClicked() }
                        } else {
                            AddCardButtonState.ButtonIdle
                        },
                    ),
                )
            }
            // Posted after the reduce, so the view focuses the number field once the step has
            // changed.
            dispatchIntent(CardInputSideEffect.FocusCardNumberAction)
        }
    }

    /**
     * The CVV is checked against the current card number, so changing the number can change what
     * counts as a valid CVV.
     */
    fun updateCvv(newCvv: String) {
        collectIntents {
            val cvv = Cvv(newCvv)
            // Unchanged input returns early without validating again.
            if (currentCardState().cardDetails.cvvField.cvv == cvv) return@collectIntents
            val cardNumber = currentCardState().cardDetails.cardNumberField.cardNumber
            val isValid = validationFacade.isCvvValid(cvv, cardNumber)
            emitState {
                val uiState = state.uiState
                // hasBeenValid is sticky: once any CVV passes, it stays true even after later
                // invalid edits.
                val details = uiState.cardDetails.copy(
                    cvvField = CvvField(
                        cvv,
                        uiState.cardDetails.cvvField.needShowValidationStatus || isValid,
                        validationStateOf(isValid, R.string.cardinput_cvn_invalid_message),
                    )
                )
                updateUiState(
                    state,
                    uiState.copy(
                        buttonState = when {
                            // Submit when the stored number and expiry are valid and the new CVV
                            // is valid. ButtonProcessing when the CVV is invalid. Otherwise the previous
                            // button is kept.
                            allFieldsAreValid(uiState.cardDetails, isCvvValid = isValid) ->
                                AddCardButtonState.AddCardButton(true) {}
                            !isValid -> AddCardButtonState.ButtonProcessing
                            else -> uiState.buttonState
                        },
                        cardDetails = details,
                    ),
                )
            }
        }
    }

    /**
     * Always moves to the details step. Submit is enabled only when all fields are valid,
     * otherwise the button is ButtonProcessing.
     */
    fun focusCvvField() {
        collectIntents {
            currentField = FocusedField.CVV
            emitState {
                val uiState = state.uiState
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.SubmittingStep,
                        buttonState = if (allFieldsAreValid(uiState.cardDetails)) {
                            AddCardButtonState.AddCardButton(true) {}
                        } else {
                            AddCardButtonState.ButtonProcessing
                        },
                    ),
                )
            }
            dispatchIntent(CardInputSideEffect.FocusCvvAction)
        }
    }

    /**
     * The raw text is parsed first, and an equal parsed date returns early. Editing the date
     * always sets the details step.
     */
    fun updateExpirationDate(newExpirationDate: String) {
        collectIntents {
            val expiryDate = expirationDateParser.parse(newExpirationDate)
            if (currentCardState().cardDetails.expiryDateField.expiryDate == expiryDate) return@collectIntents
            val isValid = validationFacade.isExpirationDateValid(expiryDate)
            emitState {
                val uiState = state.uiState
                val details = uiState.cardDetails.copy(
                    expiryDateField = ExpiryDateField(
                        expiryDate,
                        validationFacade.isExpirationDateCompleted(expiryDate),
                        validationStateOf(isValid, R.string.cardinput_expiration_date_invalid_message),
                    )
                )
                // Submit when everything is valid, a disabled DateFocusedButton when the date is
                // invalid, and otherwise the previous button.
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.SubmittingStep,
                        buttonState = when {
                            allFieldsAreValid(uiState.cardDetails, isExpirationDateValid = isValid) ->
                                AddCardButtonState.AddCardButton(true) {}
                            !isValid -> AddCardButtonState.DateFocusedButton(false, null)
                            else -> uiState.buttonState
                        },
                        cardDetails = details,
                    ),
                )
            }
            // Reads the state just reduced. If the date is valid and the button is still
            // DateFocusedButton, meaning not all fields are valid, focus moves on to the CVV. A date
            // that completes the form keeps focus where it is.
            if (isValid && currentCardState().buttonState is AddCardButtonState.DateFocusedButton) {
                dispatchIntent(CardInputSideEffect.FocusCvvAction)
            }
        }
    }

    /**
     * The button reflects both detail fields: Submit when all fields are valid.
     */
    fun focusExpirationDateField() {
        collectIntents {
            currentField = FocusedField.EXPIRATION_DATE
            emitState {
                val uiState = state.uiState
                val details = uiState.cardDetails
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.SubmittingStep,
                        buttonState = when {
                            allFieldsAreValid(details) -> AddCardButtonState.AddCardButton(true) {}
                            // A valid date with an invalid CVV gives an enabled DateFocusedButton
                            // whose action posts a CVV focus request from its own intent.
                            details.expiryDateField.validationStatus.isValid() && !details.cvvField.validationStatus.isValid() ->
                                AddCardButtonState.DateFocusedButton(true) {
                                    collectIntents { dispatchIntent(CardInputSideEffect.FocusCvvAction) }
                                }
                            else -> AddCardButtonState.DateFocusedButton(false, null)
                        },
                    ),
                )
            }
            dispatchIntent(CardInputSideEffect.FocusExpirationDateAction)
        }
    }

    /**
     * Both persists the shown flag and updates the state.
     */
    fun hideNfcHint() {
        collectIntents {
            emitState { stateWithHiddenNfcHint() }
        }
    }

    /**
     * The step depends on the stored number's validity: details when it is valid, otherwise the
     * number step. The hint is marked shown in both cases.
     */
    fun onNfcResult(result: NfcResult) {
        collectIntents {
            emitState {
                val step = if (state.uiState.cardDetails.cardNumberField.validationStatus.isValid()) {
                    AddCardStep.SubmittingStep
                } else {
                    AddCardStep.EditingStep
                }
                // Called here for its write of the persisted hint flag. The state built next sets
                // the same hint flag itself.
                stateWithHiddenNfcHint()
                updateUiState(
                    state,
                    state.uiState.copy(
                        step = step,
                        optionNfcState = CardInputOptionsState(state.uiState.optionNfcState.isAvailable, true),
                    ),
                )
            }
            // Starts its own intent after this reduce, which sets the details step and requests
            // CVV focus.
            focusCvvField()
        }
    }

    /**
     * Navigation goes through the store's router to the screen the NFC feature provides.
     */
    fun openNfcScreen() {
        collectIntents {
            router.navigateTo(nfcFeature.screen)
        }
    }

    /**
     * Switches to the details step. The focus target is chosen from the state this reducer
     * returns.
     */
    fun onNumberNextClicked() {
        collectIntents {
            emitState {
                val newState = updateUiState(state, state.uiState.copy(step = AddCardStep.SubmittingStep))
                // Moves the focus to the first detail field that still needs input.
                collectIntents {
                    // A valid date sends focus to the CVV, otherwise to the date field.
                    if (newState.uiState.cardDetails.expiryDateField.validationStatus.isValid()) {
                        dispatchIntent(CardInputSideEffect.FocusCvvAction)
                    } else {
                        dispatchIntent(CardInputSideEffect.FocusExpirationDateAction)
                    }
                }
                newState
            }
        }
    }

    /**
     * Calls the focus method for the recorded field, which also recomputes the step and button for
     * that field.
     */
    fun focusCurrentField() {
        when (currentField) {
            FocusedField.NUMBER -> focusNumberField()
            FocusedField.EXPIRATION_DATE -> focusExpirationDateField()
            FocusedField.CVV -> focusCvvField()
            // NONE, set by any binding event, leaves focus unchanged.
            FocusedField.NONE -> Unit
        }
    }

    /** Returns a copy of [state] that holds [uiState]. */
    protected abstract fun updateUiState(state: S, uiState: AddCardUiState): S

    companion object
}
