/*
 * Hosts a card number, expiration date and CVV input group inflated from one binding, and switches
 * it between an expanded and a collapsed ConstraintSet with an animated bounds transition. The
 * expanded flag guards collapse and expand, so a layout is applied only when the mode really
 * changes. nfcAvailable remembers the NFC setting because collapsing always hides the icon, and
 * expanding must know whether to show it again. Callers drive the view imperatively through focus
 * requests, card details, mask mode, one shared done action, the NFC button and locking.
 */
package com.yandex.pay.inapps.base.presentation.views.cardbinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.util.beginBoundsTransition
import app.ui.util.hide
import app.ui.util.setDebouncedClickListener
import app.ui.util.setEnabledState
import app.ui.util.show
import card.input2.CardInputDetails
import card.input2.MaskMode
import databinding.CardInputBinding
import resources.LayoutIds

internal class CardInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflating with attachToRoot true makes the layout children of this view, and it must run
     * before the field properties below, which read their views from binding in declaration order.
     */
    private val binding: CardInputBinding = CardInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts true, so the first collapse call applies the collapsed set and an early expand call
     * does nothing.
     */
    private var expanded = true

    /**
     * Kept apart from the icon's visibility because collapse forces the icon GONE regardless, and
     * expand reads this flag to restore it.
     */
    private var nfcAvailable = false

    /**
     * Both sets are cloned once at construction from layout resources and reused by every later
     * collapse or expand.
     */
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

    init {
        // The icon stays hidden until setNfcButton enables it while expanded.
        binding.ypayNfcIcon.visibility = View.GONE
    }

    val cardCvvInput: CvvInput get() = cvvInput

    val cardExpirationDateInput: ExpirationDateInput get() = expirationDateInput

    private fun applyCollapsedLayout() {
        collapsedConstraints.applyTo(binding.root)

        // Hidden unconditionally so the collapsed row never shows NFC, even when it is available.
        binding.ypayNfcIcon.visibility = View.GONE

        with(binding.root) {
            beginBoundsTransition(animationDuration)
        }
    }

    private fun applyExpandedLayout() {
        expandedConstraints.applyTo(binding.root)

        binding.ypayNfcIcon.visibility = if (nfcAvailable) View.VISIBLE else View.GONE

        with(binding.root) {
            beginBoundsTransition(animationDuration)
        }
    }

    private fun createEditorActionListener(doneAction: (() -> Unit)?): TextView.OnEditorActionListener {
        // Only IME_ACTION_NEXT runs doneAction, but returning true for every action id marks the
        // event as consumed, so the keyboard's default handling never runs for these fields.
        return TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                doneAction?.invoke()
            }
            return@OnEditorActionListener true
        }
    }

    private fun setEditorActions(
        cardNumberDoneAction: (() -> Unit)?,
        expirationDateDoneAction: (() -> Unit)?,
        cvvDoneAction: (() -> Unit)?
    ) {
        cardNumberInput.binding.ypayPanInputText
            .setOnEditorActionListener(createEditorActionListener(cardNumberDoneAction))

        expirationDateInput.binding.ypayExpirationDateInputText
            .setOnEditorActionListener(createEditorActionListener(expirationDateDoneAction))

        cvvInput.binding.ypayCvnInputText
            .setOnEditorActionListener(createEditorActionListener(cvvDoneAction))
    }

    fun focusCvvInput() {
        cvvInput.requestInputFocus()
    }

    fun focusExpirationDate() {
        expirationDateInput.requestInputFocus()
    }

    fun focusCardNumber() {
        cardNumberInput.requestInputFocus()
    }

    /**
     * The guard makes repeated calls no-ops, so the constraints are not reapplied and no new
     * transition starts.
     */
    fun collapse() {
        if (expanded) {
            expanded = false
            applyCollapsedLayout()
        }
    }

    fun expand() {
        if (!expanded) {
            expanded = true
            applyExpandedLayout()
        }
    }

    fun setCardDetails(cardDetails: CardInputDetails) {
        cardNumberInput.textFieldValueMasked = "%s".format(cardDetails.cardNumberField.cardNumber.value.takeLast(4))
        // After the text is replaced, the cursor is moved to the end so typing continues after the
        // last character.
        cardNumberInput.moveCursorToEnd()
        cardNumberInput.setStartDrawable(cardDetails.networkImageRes)
    }

    fun setNumberInputMode(mode: MaskMode) {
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

    fun setOnDoneAction(action: (() -> Unit)?) {
        // The same action is bound to all three fields, so Next on any of them triggers it. A null
        // action still installs listeners that consume the key but do nothing.
        setEditorActions(action, action, action)
    }

    fun setNfcButton(enabled: Boolean, action: (() -> Unit)?) {
        // Visibility needs both enabled and expanded. For example, enabling NFC while collapsed
        // keeps the icon GONE but stores true, so a later expand shows it. Clicks are debounced by
        // 1000 ms and call the action only if it is non-null.
        binding.ypayNfcIcon.visibility = if (enabled && expanded) View.VISIBLE else View.GONE
        nfcAvailable = enabled
        binding.ypayNfcIcon.setDebouncedClickListener(1000L) { action?.invoke() }
    }

    fun setLocked(isLocked: Boolean) {
        // The same flag goes to the container and to each of the three fields, so they change
        // together.
        binding.ypayCardBindingLayout.setEnabledState(isLocked)
        cardNumberInput.setLocked(isLocked)
        cvvInput.setLocked(isLocked)
        expirationDateInput.setLocked(isLocked)
    }

    internal fun setSecurityCodeType(@StringRes labelRes: Int) {
        cvvInput.setSecurityCodeType(labelRes)
    }
}
