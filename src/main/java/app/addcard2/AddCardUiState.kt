/*
 * Holds the whole add-card screen state as one immutable value: the current step, the button
 * state, the card input fields, the user details and the input options. createDefault builds an
 * initial value from fixed constants, with no inputs.
 */
package app.addcard2

import strings.CoreStrings
import card.input2.CardInputDetails
import card.input2.CardNumber
import card.input2.CardNumberField
import card.input2.Cvv
import card.input2.CvvField
import card.input2.ExpiryDate
import card.input2.ExpiryDateField
import card.input2.InputHint

/**
 * Being a data class, it is updated through copy, and two states are equal when all five fields
 * match.
 */
data class AddCardUiState(
    val step: AddCardStep,
    val buttonState: AddCardButtonState,
    val details: CardInputDetails,
    val userDetails: UserDetails,
    val cardInputOptionsState: CardInputOptionsState,
) {
    companion object {
        fun createDefault(): AddCardUiState {
            // Default: editing step, idle button, empty card number and CVV, ExpiryDate.Empty, no
            // field errors, resource hints, zero maxCvvDiscount, user authorized and not loading,
            // email unselected.
            return AddCardUiState(
                step = AddCardStep.EditingStep,
                buttonState = AddCardButtonState.ButtonIdle,
                details = CardInputDetails(
                    cardNumber = CardNumberField(
                        value = CardNumber(""),
                        isError = false,
                        hint = InputHint.Resource(CoreStrings.CARD_NUMBER),
                    ),
                    expiryDate = ExpiryDateField(
                        value = ExpiryDate.Empty,
                        isError = false,
                        hint = InputHint.Resource(CoreStrings.MM_YY),
                    ),
                    cvvField = CvvField(
                        value = Cvv(""),
                        isError = false,
                        hint = InputHint.Resource(CoreStrings.CVV2),
                    ),
                    maxCvvDiscount = 0,
                    title = CoreStrings.CARD_DETAILS,
                ),
                userDetails = UserDetails(
                    isLoading = false,
                    isAuthorized = true,
                ),
                cardInputOptionsState = CardInputOptionsState(
                    isEmailSelected = false,
                ),
            )
        }
    }
}
