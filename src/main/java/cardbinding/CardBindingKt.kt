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
import button.ProgressButton.ButtonState
import button.ProgressButton.ButtonState.DISABLED
import button.ProgressButton.ButtonState.ENABLED
import button.ProgressButton.ButtonState.LOADING
import card.input2.CardInputDetails
import cardinput.FieldErrorState.DismissedState
import cardinput.FieldErrorState.ShownState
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

internal fun AddCardButtonState.getButtonState(): ButtonState = when (this) {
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
    if (details.cardNumberField.hasError) {
        when (details.cardNumberField.error) {
            is ShownState -> cardNumberInput.e()
            is DismissedState -> cardNumberInput.c()
        }
    } else {
        cardNumberInput.c()
    }

    if (details.expiryDateField.hasError) {
        when (details.expiryDateField.error) {
            is ShownState -> cardExpirationDateInput.d()
            is DismissedState -> cardExpirationDateInput.b()
        }
    } else {
        cardExpirationDateInput.b()
    }

    // The CVV field is left untouched when it has no error
    if (details.cvvField.hasError) {
        when (details.cvvField.error) {
            is ShownState -> cardCvvInput.c()
            is DismissedState -> cardCvvInput.b()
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
        .takeIf { it.hasError }
        ?.error
        ?.let { error ->
            if (error is ShownState) {
                getString(error.messageRes)
            } else {
                null
            }
        } ?: details.expiryDateField
        .takeIf { it.hasError }
        ?.error
        ?.let { error ->
            if (error is ShownState) {
                getString(error.messageRes)
            } else {
                null
            }
        } ?: details.cvvField
        .takeIf { it.hasError }
        ?.error
        ?.let { error ->
            if (error is ShownState) {
                // The CVV message takes the security-code label as its format argument.
                getString(error.messageRes, getString(details.securityCodeStringRes))
            } else {
                null
            }
        }
}
