/*
 * Renders the same card input layout, but the whole view is driven by one State value passed to
 * setState. The focused element chooses the layout: number focus expands the group and shows the
 * plain number, while date or CVV focus collapses it and shows the masked number. The expanded
 * guard lives inside the layout helpers, so setState can call them on every update. Each update
 * first applies locking, then layout and focus, then the text and validation of each field.
 */
package com.yandex.pay.inapps.base.presentation.views.cardbinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.util.beginBoundsTransition
import app.ui.util.hide
import app.ui.util.setEnabledState
import app.ui.util.show
import card.input2.MaskMode
import databinding.CardInputBinding
import resources.LayoutIds

internal class CardInputViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * A full snapshot of what the view should show; each setState call replaces it as a whole
     * rather than merging fields.
     */
    data class State(
        val focusedElement: FocusedElement,
        val numberInputState: NumberInputState,
        val dateInputState: DateInputState,
        val cvvInputState: CvvInputState,
        val isNfcAvailable: Boolean,
        val isEnabled: Boolean
    ) {

        /**
         * FieldFocus groups the two focus targets that both collapse the layout and mask the
         * number.
         */
        sealed interface FocusedElement {
            object NumberFocus : FocusedElement
            sealed interface FieldFocus : FocusedElement {
                object DateFocus : FieldFocus
                object CvvFocus : FieldFocus
            }
        }

        /**
         * setState writes only cardNumberMasked into the view, and a null cardNetworkImage leaves
         * the current drawable in place.
         */
        data class NumberInputState(
            val cardNumber: String,
            val cardNumberMasked: String,
            val isValid: Boolean,
            val cardNetworkImage: Int?
        )

        data class DateInputState(
            val date: String,
            val isValid: Boolean
        )

        data class CvvInputState(
            val cvv: String,
            val isValid: Boolean
        )

        companion object {
            /**
             * The default is the expanded start: number focused, empty fields all marked valid,
             * NFC off and input enabled.
             */
            fun createDefault(): State {
                return State(
                    focusedElement = FocusedElement.NumberFocus,
                    numberInputState = NumberInputState(
                        cardNumberMasked = "",
                        cardNumber = "",
                        isValid = true,
                        cardNetworkImage = null,
                    ),
                    dateInputState = DateInputState(
                        date = "",
                        isValid = true,
                    ),
                    cvvInputState = CvvInputState(
                        cvv = "",
                        isValid = true
                    ),
                    isNfcAvailable = false,
                    isEnabled = true
                )
            }
        }
    }

    @Volatile
    private var state: State = State.createDefault()

    private val binding: CardInputBinding = CardInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts true to match the NumberFocus of the default state.
     */
    private var expanded = true

    private var nfcAvailable = false

    private val expandedConstraints = ConstraintSet().apply {
        clone(context, LayoutIds.card_input)
    }

    private val collapsedConstraints = ConstraintSet().apply {
        clone(context, LayoutIds.card_input_collapsed)
    }

    private val animationDuration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()

    val cardNumberInput: CardNumberInput = binding.ypayCardNumberInput

    private val expirationDateInput: ExpirationDateInput = binding.ypayCardExpirationDateInput

    private val cvvInput: CvvInput = binding.ypayCardCvvInput

    val cardCvvInput: CvvInput get() = cvvInput

    val cardExpirationDateInput: ExpirationDateInput get() = expirationDateInput

    init {
        binding.ypayNfcIcon.visibility = View.GONE
    }

    private fun applyCollapsedLayout() {
        // An early return when already collapsed means moving focus from date to CVV keeps the
        // collapsed layout without reapplying constraints or restarting the transition.
        if (!expanded) {
            return
        }
        expanded = false

        collapsedConstraints.applyTo(binding.root)

        binding.ypayNfcIcon.visibility = View.GONE

        with(binding.root) {
            beginBoundsTransition(animationDuration)
        }
    }

    private fun applyExpandedLayout() {
        // Repeated NumberFocus states return here, so typing in the number field does not
        // retrigger the expand animation.
        if (expanded) {
            return
        }
        expanded = true

        expandedConstraints.applyTo(binding.root)

        binding.ypayNfcIcon.visibility = if (nfcAvailable) View.VISIBLE else View.GONE

        with(binding.root) {
            beginBoundsTransition(animationDuration)
        }
    }

    private fun setNumberInputMode(mode: MaskMode) {
        when (mode) {
            MaskMode.REGULAR -> {
                cardNumberInput.binding.ypayPanInputText.show()
                cardNumberInput.binding.ypayPanInputTextMasked.hide()
            }

            MaskMode.MASKED -> {
                cardNumberInput.binding.ypayPanInputText.hide()
                cardNumberInput.binding.ypayPanInputTextMasked.show()
            }
        }
    }

    private fun setLocked(isLocked: Boolean) {
        binding.ypayCardBindingLayout.setEnabledState(isLocked)
        cardNumberInput.setLocked(isLocked)
        cvvInput.setLocked(isLocked)
        expirationDateInput.setLocked(isLocked)
    }

    fun setState(newState: State) {
        state = newState
        nfcAvailable = newState.isNfcAvailable

        // A disabled state locks every field and returns early, so its focus, layout, text and
        // validation are not applied. The view keeps its previous contents until an enabled state
        // arrives.
        if (!newState.isEnabled) {
            setLocked(true)
            return
        } else {
            setLocked(false)
        }

        // For example, DateFocus collapses the layout, focuses the date field and switches the
        // number field to its masked view.
        when (newState.focusedElement) {
            State.FocusedElement.NumberFocus -> {
                applyExpandedLayout()
                binding.ypayNfcIcon.visibility = if (nfcAvailable) View.VISIBLE else View.GONE
                cardNumberInput.requestInputFocus()
                setNumberInputMode(MaskMode.REGULAR)
            }

            State.FocusedElement.FieldFocus.DateFocus -> {
                applyCollapsedLayout()
                expirationDateInput.requestInputFocus()
                setNumberInputMode(MaskMode.MASKED)
            }

            State.FocusedElement.FieldFocus.CvvFocus -> {
                applyCollapsedLayout()
                cvvInput.requestInputFocus()
                setNumberInputMode(MaskMode.MASKED)
            }
        }

        // The masked number is written on every call, and the cursor is then moved to the end.
        cardNumberInput.textFieldValueMasked = newState.numberInputState.cardNumberMasked
        cardNumberInput.moveCursorToEnd()
        newState.numberInputState.cardNetworkImage?.let { cardNumberInput.setStartDrawable(it) }

        if (newState.numberInputState.isValid) {
            cardNumberInput.resetLabelColor()
        } else {
            cardNumberInput.validate()
        }

        // Date and CVV go through setTextIfNew, unlike the number field, which is set
        // unconditionally above.
        expirationDateInput.setTextIfNew(newState.dateInputState.date)

        if (newState.dateInputState.isValid) {
            expirationDateInput.resetLabelColor()
        } else {
            expirationDateInput.validate()
        }

        cvvInput.setTextIfNew(newState.cvvInputState.cvv)

        if (newState.cvvInputState.isValid) {
            cvvInput.clearError()
        } else {
            cvvInput.validate()
        }

    }

    /**
     * The security code label is set apart from State, so later setState calls do not reset it.
     */
    internal fun setSecurityCodeType(@StringRes labelRes: Int) {
        cvvInput.setSecurityCodeType(labelRes)
    }
}
