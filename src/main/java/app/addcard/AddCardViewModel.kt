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
import app.state2.intent
import app.state2.postSideEffect
import app.state2.reduce
import app.store.AuthFeature
import app.store.BaseStore
import app.ui.R
import app.usecase3.observe
import app.validation.ValidationFacade
import card.input2.CardInputDetails
import card.input2.CardNumber
import card.input2.CardNumberField
import card.input2.Cvv
import card.input2.CvvField
import card.input2.ExpiryDate
import card.input2.ExpiryDateField
import card.input2.ValidationState
import card.input2.isValid
import com.yandex.pay.inapps.feature.nfc.api.NfcFeature
import com.yandex.pay.inapps.feature.nfc.api.models.NfcResult
import kotlinx.coroutines.flow.catch

/**
 * Subclasses supply only updateUiState, which places an AddCardUiState inside their screen state.
 * All reducers here build the new uiState and pass it through that method.
 */
abstract class AddCardViewModel(
    storeConfig: StoreConfig,
    router: Router,
    initialState: AddCardScreenState,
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
) : BaseStore<AddCardScreenState>(storeConfig, router, initialState, metrica, authFeature) {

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
        intent {
            if (nfcFeature.isNfcAvailable()) {
                reduce {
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
        intent {
            val reporter = AddCardReporter(metrica)
            cardBindingInteractor.bindingStates.collect { bindingState ->
                reporter.report(bindingState)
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
        intent {
            getCardsUseCase.observe()
                .catch { error -> Log.e("AddCardViewModel", error.message.toString()) }
                .collect { cards ->
                    reduce {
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
    private fun ReducerScope<AddCardScreenState>.stateWithHiddenNfcHint(): AddCardScreenState {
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
    private fun currentCardState(): AddCardUiState = container.stateFlow.value.uiState

    /**
     * Clearing currentField first means a later focusCurrentField focuses no field after a
     * failure.
     */
    private fun onBindingFailed() {
        currentField = FocusedField.NONE
        restoreFormAfterFailure()
    }

    private fun restoreFormAfterFailure() {
        intent {
            reduce {
                val uiState = state.uiState
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.LockedStep(LockMode.USER_INPUT),
                        buttonState = if (allFieldsAreValid(uiState.cardDetails)) {
                            AddCardButtonState.Submit(true) {}
                        } else {
                            AddCardButtonState.Submit(false, null)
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
        intent {
            currentField = FocusedField.NONE
            reduce {
                val uiState = state.uiState
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.LockedStep(LockMode.LOCK_USER_ACTIONS),
                        buttonState = if (bindingState is CardBindingState.Succeeded) {
                            AddCardButtonState.Submit(false, null)
                        } else {
                            AddCardButtonState.Progress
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
        intent {
            currentField = FocusedField.NONE
            reduce {
                updateUiState(
                    state,
                    state.uiState.copy(
                        step = AddCardStep.LockedStep(LockMode.USER_INPUT),
                        buttonState = AddCardButtonState.Submit(true) {},
                    ),
                )
            }
        }
    }

    /**
     * Maps a validity flag to Valid, or to Invalid carrying the given message resource.
     */
    private fun validationStateOf(isValid: Boolean, messageRes: Int): ValidationState =
        if (isValid) ValidationState.Valid else ValidationState.Invalid(messageRes)

    /**
     * Each validity flag defaults to the stored field's state. Callers override one flag with the
     * value they just computed, because details still hold the old field at that point.
     */
    private fun allFieldsAreValid(
        details: CardInputDetails,
        isNumberValid: Boolean = details.cardNumber.validationState.isValid(),
        isExpirationDateValid: Boolean = details.expirationDate.validationState.isValid(),
        isCvvValid: Boolean = details.cvv.validationState.isValid(),
    ): Boolean = isNumberValid && isExpirationDateValid && isCvvValid

    fun formatCardNumber(input: String): String = cardNumberFormatter.format(input)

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
        val expiryDate = details.expirationDate.expiryDate
        // Throws IllegalArgumentException if the expiry date is not Filled, so call this only once
        // the form has a filled date.
        require(expiryDate is ExpiryDate.Filled) { "Expiry Date must be non empty!" }
        return PaymentCard(
            details.cardNumber.number.value.replace(" ", ""),
            expiryDate.month.toString(),
            expiryDate.year.toString(),
            details.cvv.cvv.value,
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
        intent {
            val cardNumber = CardNumber(newCardNumber)
            // Repeating the same text returns early, so validation, icon lookup and the button are
            // left untouched.
            if (currentCardState().cardDetails.cardNumber.number == cardNumber) return@intent
            // Validity is computed before the reducer so the same value drives both the field and
            // the button choice.
            val isValid = validationFacade.isCardNumberValid(cardNumber)
            reduce {
                val uiState = state.uiState
                val details = uiState.cardDetails.copy(
                    cardNumber = CardNumberField(
                        cardNumber,
                        validationFacade.isCardNumberCompleted(cardNumber),
                        validationStateOf(isValid, R.string.cardinput_card_number_invalid_message),
                    ),
                    paymentSystemIcon = networkImageFacade.getPaymentSystemIcon(cardNumber),
                    securityCodeType = securityCodeTypeStringFacade.getSecurityCodeType(cardNumber),
                )
                updateUiState(
                    state,
                    uiState.copy(
                        buttonState = when {
                            // On the number step the button depends only on the number: NumberNext
                            // when it is valid, FillNumber when it is not.
                            isValid && uiState.step == AddCardStep.NumberStep ->
                                AddCardButtonState.NumberNext { onNumberNextClicked() }
                            !isValid && uiState.step == AddCardStep.NumberStep -> AddCardButtonState.FillNumber
                            // On the details step, stored expiry and CVV validity are combined
                            // with the new number's validity. For example, a valid expiry and CVV
                            // plus an invalid new number falls to FillNumber.
                            allFieldsAreValid(uiState.cardDetails, isNumberValid = isValid) ->
                                AddCardButtonState.Submit(true) {}
                            else -> AddCardButtonState.FillNumber
                        },
                        cardDetails = details,
                    ),
                )
            }
        }
    }

    /**
     * Returns the form to the number step, with NumberNext only if the stored number is already
     * valid.
     */
    fun focusNumberField() {
        intent {
            currentField = FocusedField.NUMBER
            reduce {
                val uiState = state.uiState
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.NumberStep,
                        buttonState = if (uiState.cardDetails.cardNumber.validationState.isValid()) {
                            AddCardButtonState.NumberNext { onNumberNextClicked() }
                        } else {
                            AddCardButtonState.FillNumber
                        },
                    ),
                )
            }
            // Posted after the reduce, so the view focuses the number field once the step has
            // changed.
            postSideEffect(CardInputSideEffect.FocusCardNumberAction)
        }
    }

    /**
     * The CVV is checked against the current card number, so changing the number can change what
     * counts as a valid CVV.
     */
    fun updateCvv(newCvv: String) {
        intent {
            val cvv = Cvv(newCvv)
            // Unchanged input returns early without validating again.
            if (currentCardState().cardDetails.cvv.cvv == cvv) return@intent
            val cardNumber = currentCardState().cardDetails.cardNumber.number
            val isValid = validationFacade.isCvvValid(cvv, cardNumber)
            reduce {
                val uiState = state.uiState
                // hasBeenValid is sticky: once any CVV passes, it stays true even after later
                // invalid edits.
                val details = uiState.cardDetails.copy(
                    cvv = CvvField(
                        cvv,
                        uiState.cardDetails.cvv.hasBeenValid || isValid,
                        validationStateOf(isValid, R.string.cardinput_cvn_invalid_message),
                    )
                )
                updateUiState(
                    state,
                    uiState.copy(
                        buttonState = when {
                            // Submit when the stored number and expiry are valid and the new CVV
                            // is valid. FillCvv when the CVV is invalid. Otherwise the previous
                            // button is kept.
                            allFieldsAreValid(uiState.cardDetails, isCvvValid = isValid) ->
                                AddCardButtonState.Submit(true) {}
                            !isValid -> AddCardButtonState.FillCvv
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
     * otherwise the button is FillCvv.
     */
    fun focusCvvField() {
        intent {
            currentField = FocusedField.CVV
            reduce {
                val uiState = state.uiState
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.DetailsStep,
                        buttonState = if (allFieldsAreValid(uiState.cardDetails)) {
                            AddCardButtonState.Submit(true) {}
                        } else {
                            AddCardButtonState.FillCvv
                        },
                    ),
                )
            }
            postSideEffect(CardInputSideEffect.FocusCvvAction)
        }
    }

    /**
     * The raw text is parsed first, and an equal parsed date returns early. Editing the date
     * always sets the details step.
     */
    fun updateExpirationDate(newExpirationDate: String) {
        intent {
            val expiryDate = expirationDateParser.parse(newExpirationDate)
            if (currentCardState().cardDetails.expirationDate.expiryDate == expiryDate) return@intent
            val isValid = validationFacade.isExpirationDateValid(expiryDate)
            reduce {
                val uiState = state.uiState
                val details = uiState.cardDetails.copy(
                    expirationDate = ExpiryDateField(
                        expiryDate,
                        validationFacade.isExpirationDateCompleted(expiryDate),
                        validationStateOf(isValid, R.string.cardinput_expiration_date_invalid_message),
                    )
                )
                // Submit when everything is valid, a disabled ExpirationNext when the date is
                // invalid, and otherwise the previous button.
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.DetailsStep,
                        buttonState = when {
                            allFieldsAreValid(uiState.cardDetails, isExpirationDateValid = isValid) ->
                                AddCardButtonState.Submit(true) {}
                            !isValid -> AddCardButtonState.ExpirationNext(false, null)
                            else -> uiState.buttonState
                        },
                        cardDetails = details,
                    ),
                )
            }
            // Reads the state just reduced. If the date is valid and the button is still
            // ExpirationNext, meaning not all fields are valid, focus moves on to the CVV. A date
            // that completes the form keeps focus where it is.
            if (isValid && currentCardState().buttonState is AddCardButtonState.ExpirationNext) {
                postSideEffect(CardInputSideEffect.FocusCvvAction)
            }
        }
    }

    /**
     * The button reflects both detail fields: Submit when all fields are valid.
     */
    fun focusExpirationDateField() {
        intent {
            currentField = FocusedField.EXPIRATION_DATE
            reduce {
                val uiState = state.uiState
                val details = uiState.cardDetails
                updateUiState(
                    state,
                    uiState.copy(
                        step = AddCardStep.DetailsStep,
                        buttonState = when {
                            allFieldsAreValid(details) -> AddCardButtonState.Submit(true) {}
                            // A valid date with an invalid CVV gives an enabled ExpirationNext
                            // whose action posts a CVV focus request from its own intent.
                            details.expirationDate.validationState.isValid() && !details.cvv.validationState.isValid() ->
                                AddCardButtonState.ExpirationNext(true) {
                                    intent { postSideEffect(CardInputSideEffect.FocusCvvAction) }
                                }
                            else -> AddCardButtonState.ExpirationNext(false, null)
                        },
                    ),
                )
            }
            postSideEffect(CardInputSideEffect.FocusExpirationDateAction)
        }
    }

    /**
     * Both persists the shown flag and updates the state.
     */
    fun hideNfcHint() {
        intent {
            reduce { stateWithHiddenNfcHint() }
        }
    }

    /**
     * The step depends on the stored number's validity: details when it is valid, otherwise the
     * number step. The hint is marked shown in both cases.
     */
    fun onNfcResult(result: NfcResult) {
        intent {
            reduce {
                val step = if (state.uiState.cardDetails.cardNumber.validationState.isValid()) {
                    AddCardStep.DetailsStep
                } else {
                    AddCardStep.NumberStep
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
        intent {
            router.navigateTo(nfcFeature.screen)
        }
    }

    /**
     * Switches to the details step. The focus target is chosen from the state this reducer
     * returns.
     */
    fun onNumberNextClicked() {
        intent {
            reduce {
                val newState = updateUiState(state, state.uiState.copy(step = AddCardStep.DetailsStep))
                // Moves the focus to the first detail field that still needs input.
                intent {
                    // A valid date sends focus to the CVV, otherwise to the date field.
                    if (newState.uiState.cardDetails.expirationDate.validationState.isValid()) {
                        postSideEffect(CardInputSideEffect.FocusCvvAction)
                    } else {
                        postSideEffect(CardInputSideEffect.FocusExpirationDateAction)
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
    protected abstract fun updateUiState(state: AddCardScreenState, uiState: AddCardUiState): AddCardScreenState

    companion object
}
