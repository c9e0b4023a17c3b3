/*
 * Drives the card-entry screen of a payment flow from a single screen state that combines the
 * add-card UI state with optional payment details such as the avatar and order summary. render
 * pushes each part into the bound views in a fixed order, and the views' listeners report input,
 * focus, touches and clicks back to the view model, so data moves from view model to render to
 * views and back. Subclasses supply the view model, three routers and the handler for a confirmed
 * card, and one-off side effects only move focus between the card fields.
 */
package payment.cardinput

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import app.addcard2.AddCardButtonState
import app.addcard2.AddCardStep
import app.addcard2.AddCardUiState
import app.addcard2.CardInputSideEffect
import app.addcard2.LockMode
import app.addcard2.SaveCardState
import app.payment4.PaymentCard
import app.settings.CurrencyCode
import app.summary.SummaryItemStateView as SummaryItemState
import app.summary.SummaryItemStateView.SummaryState
import app.ui.util.AccessibilityHelper
import app.ui.util.setEnabledState
import card.input2.CardInputDetails
import card.input2.MaskMode
import cardbinding.FormattingTextWatcher
import cardbinding.InputChangeWatcher
import cardbinding.applyDetails
import cardbinding.getButtonState
import cardbinding.getClickAction
import cardbinding.getErrorMessage
import com.yandex.pay.inapps.base.presentation.views.buttons.ButtonBottomBarWithAgreementView
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import databinding.YpayFragmentPaymentCardInputBinding
import uikit.ColorIds
import com.yandex.pay.inapps.base.presentation.activity.insets.InsetsOwner
import keyboard.SoftKeyboard
import kotlinx.coroutines.launch
import payment.actions.CardInputDelegate
import payment.actions.CardInputFlowDelegate
import payment.actions.ReturnVariantDelegate
import plus.PlusLimitState
import resources.LayoutIds
import strings.CoreStrings
import ui.mvi.MviFragment

import payment.cardinput.State as PaymentScreenState

internal abstract class PaymentCardInputFragment :
    MviFragment<PaymentScreenState, CardInputSideEffect>(LayoutIds.fragment_card_input) {

    abstract override val viewModel: PaymentPartViewModel

    protected abstract val cardInputRouter: CardInputDelegate

    protected abstract val plusPointsRouter: CardInputFlowDelegate

    protected abstract val summaryRouter: ReturnVariantDelegate

    /**
     * Called with the view model's current card when an enabled add-card button is confirmed,
     * either from the main button or the keyboard done action.
     */
    abstract fun showPaymentState(card: PaymentCard)

    private val binding: YpayFragmentPaymentCardInputBinding by viewBinding(YpayFragmentPaymentCardInputBinding::bind)

    private fun getButtonText(state: AddCardUiState): String {
        // The when is an expression with no else branch, so every subtype of the button state must
        // be handled here. An enabled date-focused state and the processing state both produce the
        // pay-with label filled with the security code name taken from the card details.
        return when (val buttonState = state.buttonState) {
            is AddCardButtonState.ButtonIdle -> getString(CoreStrings.ypay_payment_addcard_empty)
            is AddCardButtonState.FlowToDetailsButton -> getString(CoreStrings.ypay_continue)
            is AddCardButtonState.ButtonHidden -> getString(CoreStrings.ypay_addcard_card_check)
            is AddCardButtonState.AddCardButton -> getString(CoreStrings.bind_card_primary_button_add_card)
            is AddCardButtonState.DateFocusedButton -> if (buttonState.isEnabled) {
                getString(
                    CoreStrings.bind_card_primary_button_pay_with_format,
                    getString(state.cardDetails.securityCodeStringRes),
                )
            } else {
                getString(CoreStrings.bind_card_primary_button_enter_date)
            }
            is AddCardButtonState.ButtonProcessing -> getString(
                CoreStrings.bind_card_primary_button_pay_with_format,
                getString(state.cardDetails.securityCodeStringRes),
            )
        }
    }

    private fun updateErrorText(details: CardInputDetails) {
        // The details are pushed into the card view on every call, even when no error is present.
        binding.ypayCardInputView.applyDetails(details)

        with(binding.ypayErrorText) {
            val errorMessage = getErrorMessage(details)
            if (errorMessage != null) {
                this.text = errorMessage
                this.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the error line's space, so the layout does not
                // shift when a message appears or clears.
                this.visibility = View.INVISIBLE
            }
        }
    }

    private fun setupAvatarAccessibility() {
        with(binding.ypayAvatarHandler) {
            setOnClickListener { onAvatarClick() }
            // Exposes the avatar to accessibility services as a button with a labelled click
            // action, matching the click listener set just before it.
            AccessibilityHelper.setAccessibilityAction(this) { info ->
                info.className = Button::class.java.name
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        getString(CoreStrings.menu_go_to_user_info),
                    ),
                )
            }
        }
    }

    private fun onAvatarClick() {
        cardInputRouter.openAvatar()
    }

    private fun setupCancelClick() {
        binding.ypayCancel.setOnClickListener { onCancelClick() }
    }

    private fun onCancelClick() {
        viewModel.goBack()
    }

    private fun setupPlusPointsViews() {
        with(binding) {
            ypayBottomBar.onPlusPointsViewClick = plusPointsRouter::openPlusPointsInfo
            ypayBottomBar.onLicenseClick = plusPointsRouter::openLicenseAgreement
        }
    }

    private fun setupCardInputListeners() {
        with(binding.ypayCardInputView) {
            cardNumberInput.binding.apply {
                ypayPanInputText.addTextChangedListener(FormattingTextWatcher(viewModel))
                // Only ACTION_DOWN notifies the view model, once per gesture; returning false
                // leaves the event unconsumed, so focus and cursor handling still happen.
                ypayPanInputText.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        viewModel.focusNumberField()
                    }
                    return@setOnTouchListener false
                }
            }

            // The date and CVV fields report to the view model only when they gain focus, not when
            // they lose it.
            cardExpirationDateInput.apply {
                applyFilters()
                binding.ypayExpirationDateInputText.addTextChangedListener(InputChangeWatcher(viewModel))
                binding.ypayExpirationDateInputText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        viewModel.focusExpirationDateField()
                    }
                }
            }

            cardCvvInput.apply {
                applyLengthFilter()
                binding.ypayCvnInputText.addTextChangedListener(
                    afterTextChanged = { str -> viewModel.updateCvv(str.toString()) },
                )
                binding.ypayCvnInputText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        viewModel.focusCvvField()
                    }
                }
            }
        }
    }

    private fun setupInterceptTouch() {
        binding.ypayInterceptLayout.setInterceptTouchListener {
            // A touch while the NFC hint is showing dismisses it and marks it shown; otherwise the
            // callback does nothing.
            if (binding.ypayLoader.dismiss()) {
                viewModel.hideNfcHint()
            }
        }
    }

    private fun setupViews() {
        setupCardInputListeners()
        setupInterceptTouch()
        setupAvatarAccessibility()
        setupCancelClick()
        setupPlusPointsViews()
    }

    private fun isPlusVisible(limit: PlusLimitState): Boolean = when (limit.limitType) {
        PlusLimitState.LimitType.NO_LIMIT -> false
        PlusLimitState.LimitType.PLUS_POINTS,
        PlusLimitState.LimitType.LIMIT_REACHED,
        PlusLimitState.LimitType.PLUS_AFTER_TRIAL,
        PlusLimitState.LimitType.ALMOST_LIMIT,
        -> true
    }

    /**
     * Editing expands the input with the number shown in full, submitting collapses it with the
     * number masked, and card binding also collapses and masks but sets no new done action,
     * leaving whichever one was set earlier.
     */
    private fun renderCardInput(state: AddCardUiState) {
        with(binding.ypayCardInputView) {
            setSecurityCodeType(state.cardDetails.securityCodeStringRes)
            when (val currentState = state.step) {
                is AddCardStep.EditingStep -> {
                    setCardDetails(state.cardDetails)
                    setOnDoneAction(getNextAction(state))
                    setNumberInputMode(MaskMode.REGULAR)
                    expand()
                }
                is AddCardStep.SubmittingStep -> {
                    setCardDetails(state.cardDetails)
                    setOnDoneAction(getNextAction(state))
                    setNumberInputMode(MaskMode.MASKED)
                    collapse()
                }
                is AddCardStep.CardBinding -> {
                    setCardDetails(state.cardDetails)
                    // In the binding step the lock mode decides whether the keyboard is hidden and
                    // focus cleared before the view collapses.
                    currentState.state.applyLockMode()
                    setNumberInputMode(MaskMode.MASKED)
                    collapse()
                }
            }
        }

        // Runs after the step handling, so the details and error text reflect the same state that
        // was just applied.
        updateErrorText(state.cardDetails)
    }

    private fun renderMainButton(state: AddCardUiState, model: PaymentPartState?) {
        val buttonState = state.buttonState.getButtonState()
        val clickAction = getPrimaryAction(state.buttonState)
        // The plus limit comes from the device info rather than from the screen state, and decides
        // both the plus flag and the plus data in the bar.
        val plusLimit = PlusLimitState.none()
        // Falls back to RUB when there is no payment part or its summary has no currency code.
        val currency = model?.summaryState?.currencyCode ?: CurrencyCode.RUB
        binding.ypayBottomBar.apply {
            bind(
                ButtonBottomBarWithAgreementView.State(
                    legalText = ButtonBottomBarWithAgreementView.LegalText.AnnotationLegalText(
                        getText(CoreStrings.bottom_bar_legal_text),
                    ),
                    showPlusView = isPlusVisible(plusLimit),
                    mainButtonState = buttonState,
                    plusViewState = plusLimit,
                    trialEditable = false,
                    currencyCode = currency,
                ),
            )
            // Set after bind, so the label computed from the add-card state replaces the text held
            // in mainButtonState at this point.
            mainButtonState = mainButtonState.copy(text = getButtonText(state))
            onMainButtonClick = clickAction
        }
    }

    private fun LockMode.applyLockMode() {
        if (this == LockMode.LOCK_USER_ACTIONS) {
            SoftKeyboard.hideKeyboard(binding.root)
            binding.ypayCardInputView.clearFocus()
        }
    }

    private fun renderLockedState(step: AddCardStep) {
        // The same flag is applied to the input view and to the avatar, summary, logo and state
        // text.
        val isLocked = step.isLocked
        binding.ypayCardInputView.setLocked(isLocked)
        binding.ypayAvatarHandler.setEnabledState(isLocked)
        binding.ypaySummaryView.setEnabledState(isLocked)
        binding.ypayLogo.setEnabledState(isLocked)
        binding.ypayCardInputStateTextView.setEnabledState(isLocked)
    }

    private fun observeCardInput(cardInputOptionsState: SaveCardState) {
        // Re-registered on every render with the current NFC availability. The click waits for
        // insets to be stable before opening the NFC screen and is tied to the view lifecycle
        // scope; the host activity must implement InsetsOwner or the cast fails.
        binding.ypayCardInputView.setNfcButton(cardInputOptionsState.isNfcAvailable) {
            viewLifecycleOwner.lifecycleScope.launch {
                (requireActivity() as InsetsOwner).getInsetsController().runWhenStable {
                    viewModel.openNfcScreen()
                }
            }
        }
    }

    private fun renderPaymentInfo(model: PaymentPartState?) {
        // A missing payment part leaves the avatar and summary as they were.
        if (model == null) {
            return
        }

        setLogoDrawable(model.userAvatar)
        renderSummary(model.summaryState)
    }

    private fun renderSummary(summaryState: SummaryItemState) {
        when (summaryState.summaryState) {
            SummaryState.NORMAL -> {
                binding.ypaySummaryView.state = summaryState
                binding.ypaySummaryView.setOnClickListener { onSummaryClick() }
            }

            // Keeps the previous summary content and only switches it to loading and unclickable,
            // removing the click listener so taps do nothing while loading.
            SummaryState.LOADING -> {
                binding.ypaySummaryView.state = binding.ypaySummaryView.state.copy(
                    summaryState = SummaryState.LOADING,
                    isClickable = false,
                )
                binding.ypaySummaryView.setOnClickListener(null)
            }

            else -> {
                // ignored
            }
        }
    }

    private fun onSummaryClick() {
        summaryRouter.openSummary(false)
    }

    private fun setLogoDrawable(drawable: Drawable?) {
        // A null avatar falls back to the placeholder drawable from resources with the current
        // theme.
        val image = drawable ?: ResourcesCompat.getDrawable(
            resources,
            ColorIds.ic_user_placeholder,
            requireContext().theme,
        )
        binding.ypayAvatar.setImageDrawable(image)
        // Clips the image to the view's outline, so the avatar takes the outline's shape.
        binding.ypayAvatar.clipToOutline = true
    }

    // Confirming the card hands the current card over to the payment flow instead of the plain action.
    private fun getPrimaryAction(buttonState: AddCardButtonState): (() -> Unit)? {
        // The card is read from the view model when the click happens, not when the action is
        // built. Every other state, or an add-card button with no click action, gets the plain
        // action, which may be null.
        val action = buttonState.getClickAction()
        return if (action != null && buttonState is AddCardButtonState.AddCardButton) {
            { showPaymentState(viewModel.getPaymentCard()) }
        } else {
            buttonState.getClickAction()
        }
    }

    /**
     * Builds the keyboard done action: the details step always uses its own action, an add-card
     * button only when enabled, and all other states get null.
     */
    private fun getNextAction(state: AddCardUiState): (() -> Unit)? = when (val buttonState = state.buttonState) {
        is AddCardButtonState.FlowToDetailsButton -> buttonState.action
        is AddCardButtonState.AddCardButton -> if (buttonState.isEnabled) getPrimaryAction(buttonState) else null
        else -> null
    }

    override fun render(state: PaymentScreenState) {
        val addCardState = state.addCardUiState
        val paymentPartState = state.paymentPartState

        // Rendering order: payment info, lock state, NFC button, main button, then card input and
        // its error text.
        renderPaymentInfo(paymentPartState)

        renderLockedState(addCardState.step)

        observeCardInput(addCardState.nfcOption)

        renderMainButton(addCardState, paymentPartState)

        renderCardInput(addCardState)

        // The NFC hint shows only while it has not been shown yet and NFC is available. show is called
        // only when the hint is not already visible, so repeated renders with the same state do
        // not call it again, while any other state hides it.
        if (!addCardState.optionNfcState.isHintShown && addCardState.nfcOption.isNfcAvailable) {
            if (binding.ypayLoader.visibility != View.VISIBLE) {
                binding.ypayLoader.show()
            }
        } else {
            binding.ypayLoader.hide()
        }
    }

    override fun handleSideEffect(sideEffect: CardInputSideEffect) {
        // Each side effect moves focus to one field: show card to the number, hide card to the
        // CVV, and reset to the expiration date.
        when (sideEffect) {
            is CardInputSideEffect.FocusCardNumberAction -> {
                binding.ypayCardInputView.focusCardNumber()
            }

            is CardInputSideEffect.FocusCvvAction -> {
                binding.ypayCardInputView.focusCvvInput()
            }

            is CardInputSideEffect.FocusExpirationDateAction -> {
                binding.ypayCardInputView.focusExpirationDate()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the listeners are set up. An NFC result writes the card number and
        // date into their fields only when they differ from the current text, then passes the
        // whole result to the view model.
        viewModel.requestNfcResult(this) { result ->
            binding.ypayCardInputView.cardNumberInput.setCardNumberIfNew(result.cardNumber)
            binding.ypayCardInputView.cardExpirationDateInput.setTextIfNew(result.expirationDate)
            viewModel.onNfcResult(result)
        }
        setupViews()
    }
}
