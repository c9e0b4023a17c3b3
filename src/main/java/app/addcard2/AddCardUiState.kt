/*
 * Holds the whole add-card screen state as one immutable value: the current step, the button
 * state, the card input fields, the NFC hint and the NFC option. initial builds the starting
 * value from fixed constants, with no inputs.
 */
package app.addcard2

import app.ui.R
import strings.CoreStrings
import card.input2.CardChallengeParams
import card.input2.CardInputDetails
import card.input2.CardNumber
import card.input2.CardNumberField
import card.input2.Cvv
import card.input2.CvvField
import card.input2.ExpiryDate
import card.input2.ExpiryDateField

/**
 * Being a data class, it is updated through copy, and two states are equal when all five fields
 * match.
 */
data class AddCardUiState(
    val step: AddCardStep,
    val buttonState: AddCardButtonState,
    val cardDetails: CardInputDetails,
    val optionNfcState: CardInputOptionsState,
    val nfcOption: SaveCardState,
) {
    companion object {
        fun initial(): AddCardUiState {
            // Default: number step, the button asking for a number, empty fields that have not
            // passed their checks yet and show no message, no network logo, the CVV2 label, NFC
            // and its hint off.
            return AddCardUiState(
                step = AddCardStep.EditingStep,
                buttonState = AddCardButtonState.ButtonIdle,
                cardDetails = CardInputDetails(
                    cardNumberField = CardNumberField(
                        cardNumber = CardNumber(""),
                        showValidationStatus = false,
                        validationStatus = CardChallengeParams.ShownState(R.string.cardinput_card_number_invalid_message),
                    ),
                    expiryDateField = ExpiryDateField(
                        expiryDate = ExpiryDate.Empty,
                        needShowValidationStatus = false,
                        validationStatus = CardChallengeParams.ShownState(R.string.cardinput_expiration_date_invalid_message),
                    ),
                    cvvField = CvvField(
                        cvv = Cvv(""),
                        needShowValidationStatus = false,
                        validationStatus = CardChallengeParams.ShownState(R.string.cardinput_cvn_invalid_message),
                    ),
                    networkImageRes = 0,
                    securityCodeStringRes = CoreStrings.CVV2,
                ),
                optionNfcState = CardInputOptionsState(
                    isAvailable = false,
                    isHintShown = false,
                ),
                nfcOption = SaveCardState(),
            )
        }
    }
}
