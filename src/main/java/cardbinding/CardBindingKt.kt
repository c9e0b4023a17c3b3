/*
 * Applies add-card screen state to the card form's views. Button states become a click action and
 * a progress-button state, and per-field input details decide how each input shows its error and
 * which single message is displayed. getClickAction and getButtonState agree case by case, so a
 * button shown ENABLED always has an action and every other state has none.
 */
package cardbinding

import app.addcard2.AddCardButtonState
import app.addcard2.AddCardButtonState.AddCardButton
import app.addcard2.AddCardButtonState.ButtonHidden
import app.addcard2.AddCardButtonState.ButtonIdle
import app.addcard2.AddCardButtonState.ButtonProcessing
import app.addcard2.AddCardButtonState.DateFocusedButton
import app.addcard2.AddCardButtonState.FlowToDetailsButton
import androidx.fragment.app.Fragment
import states.ButtonState.Status
import states.ButtonState.Status.DISABLED
import states.ButtonState.Status.ENABLED
import states.ButtonState.Status.LOADING
import card.input2.CardInputDetails
import card.input2.CardChallengeParams.DismissedState
import card.input2.CardChallengeParams.ShownState
import com.yandex.pay.inapps.base.presentation.views.cardbinding.CardInputView

/**
 * A null result means there is no click handler. Add-card and date-focused buttons act only while
 * enabled, and a flow-to-details button always acts.
 */
internal fun AddCardButtonState.getClickAction(): (() -> Unit)? {
    return when (this) {
        is ButtonIdle -> null
        is ButtonProcessing -> null
        is ButtonHidden -> null
        is AddCardButton -> if (isEnabled) {
            action
        } else {
            null
        }
        is DateFocusedButton -> if (isEnabled) {
            action
        } else {
            null
        }
        is FlowToDetailsButton -> action
    }
}

internal fun AddCardButtonState.getButtonState(): Status = when (this) {
    is ButtonIdle -> DISABLED
    is ButtonProcessing -> DISABLED
    is ButtonHidden -> LOADING
    is AddCardButton -> if (isEnabled) ENABLED else DISABLED
    is DateFocusedButton -> if (isEnabled) ENABLED else DISABLED
    is FlowToDetailsButton -> ENABLED
}

/**
 * A shown error triggers one call. A dismissed error triggers the same call as having no error, so
 * the card number and expiry inputs always receive one of their two calls.
 */
internal fun CardInputView.applyDetails(details: CardInputDetails) {
    if (details.cardNumberField.showValidationStatus) {
        when (details.cardNumberField.validationStatus) {
            is ShownState -> cardNumberInput.validate()
            is DismissedState -> cardNumberInput.resetLabelColor()
        }
    } else {
        cardNumberInput.resetLabelColor()
    }

    if (details.expiryDateField.needShowValidationStatus) {
        when (details.expiryDateField.validationStatus) {
            is ShownState -> cardExpirationDateInput.validate()
            is DismissedState -> cardExpirationDateInput.resetLabelColor()
        }
    } else {
        cardExpirationDateInput.resetLabelColor()
    }

    // The CVV field is left untouched when it has no error
    if (details.cvvField.needShowValidationStatus) {
        when (details.cvvField.validationStatus) {
            is ShownState -> cardCvvInput.validate()
            is DismissedState -> cardCvvInput.clearError()
        }
    }
}

/**
 * Returns the message of the first field, in the order card number, expiry date and CVV, whose
 * error is in ShownState. A dismissed error yields null from its block, and the elvis moves on to
 * the next field. For example, a dismissed card-number error and a shown expiry error give the
 * expiry message. With nothing shown, the result is null.
 */
internal fun Fragment.getErrorMessage(details: CardInputDetails): String? {
    return details.cardNumberField
        .takeIf { it.showValidationStatus }
        ?.validationStatus
        ?.let { error ->
            if (error is ShownState) {
                getString(error.messageRes)
            } else {
                null
            }
        } ?: details.expiryDateField
        .takeIf { it.needShowValidationStatus }
        ?.validationStatus
        ?.let { error ->
            if (error is ShownState) {
                getString(error.messageRes)
            } else {
                null
            }
        } ?: details.cvvField
        .takeIf { it.needShowValidationStatus }
        ?.validationStatus
        ?.let { error ->
            if (error is ShownState) {
                // The CVV message takes the security-code label as its format argument.
                getString(error.messageRes, getString(details.securityCodeStringRes))
            } else {
                null
            }
        }
}
