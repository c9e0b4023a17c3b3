/*
 * Hosts the card entry form used to bind a card: it renders the store's state into the form and
 * sends the user's input back to the store. Two view models are involved. A store scoped to this
 * fragment drives the form, and a view model shared through the card binding graph's back stack
 * entry receives the card details when the add-card button fires. onViewCreated wires listeners
 * and the NFC result callback. render maps each state's step to the form's mode, button, error
 * text and NFC hint, and side effects only move focus between fields.
 */
package com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.addcard

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import androidx.savedstate.SavedStateRegistryOwner
import app.addcard.SingleAddCardState
import addcard.AddCardStore
import addcard.AddCardViewModel
import app.addcard2.AddCardButtonState
import app.addcard2.AddCardStep
import app.addcard2.AddCardUiState
import app.addcard2.CardInputSideEffect
import app.addcard2.LockMode
import app.addcard2.SaveCardState
import app.bottomsheet.BottomSheetContainerProvider
import app.analytics.ScreenComponent
import component.AddCardComponent
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import holder.ComponentHolder
import strings.CoreStrings
import app.ui.util.AccessibilityHelper
import app.ui.util.setEnabledState
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import card.input2.MaskMode
import cardbinding.FormattingTextWatcher
import cardbinding.InputChangeWatcher
import cardbinding.applyDetails
import cardbinding.getButtonState
import cardbinding.getClickAction
import cardbinding.getErrorMessage
import com.yandex.pay.inapps.base.databinding.YpayFragmentAddcardBinding
import com.yandex.pay.inapps.base.presentation.activity.insets.InsetsOwner
import com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.SuccessCardBindingResult
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import keyboard.SoftKeyboard
import kotlinx.coroutines.launch
import navigation.bottomsheet.BottomSheetResultProvider
import resources.LayoutIds
import resources.SnackbarViewIds
import ui.mvi.MviFragment

/**
 * Acts as a bottom sheet container and as a bottom sheet result provider, though the result it
 * offers is always null.
 */
internal class AddCardFragment :
    MviFragment<SingleAddCardState, CardInputSideEffect>(LayoutIds.fragmentAddCard),
    BottomSheetContainerProvider,
    BottomSheetResultProvider<SuccessCardBindingResult> {

    private val binding by viewBinding(YpayFragmentAddcardBinding::bind)

    /**
     * Resolves to the fragment itself, so the store lives in this fragment's ViewModelStore; NONE
     * means no locking, so it must only be read from one thread.
     */
    private val ownerLazy = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { this }

    /**
     * Evaluated on first access, which needs the fragment attached to a NavController whose back
     * stack holds the card binding graph; getBackStackEntry throws if that entry is absent.
     */
    private val parentOwnerLazy = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) {
        findNavController().getBackStackEntry(SnackbarViewIds.cardBindingGraph)
    }

    // Scoped to this fragment; its dependencies come from the component of the card binding graph entry.
    private val storeLazy: Lazy<AddCardStore> = createViewModelLazy(
        AddCardStore::class,
        { ownerLazy.value.viewModelStore },
        {
            (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        {
            // The component is created once per graph entry by componentOf and reused; the store
            // takes getDependencies, while the shared view model below takes getParentDependencies
            // from the same component.
            val dependencies = componentOf(
                findNavController().getBackStackEntry(SnackbarViewIds.cardBindingGraph)
            ).getDependencies()
            // The fragment is the SavedStateRegistryOwner here, so the store's saved state follows
            // this fragment.
            createFromArgs(this, dependencies)
        }
    )

    // Shared through the card binding graph entry.
    private val cardViewModelLazy: Lazy<AddCardViewModel> = createViewModelLazy(
        AddCardViewModel::class,
        { parentOwnerLazy.value.viewModelStore },
        {
            (parentOwnerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        {
            // Same component as the store's, so both view models draw on one dependency graph.
            val dependencies = componentOf(
                findNavController().getBackStackEntry(SnackbarViewIds.cardBindingGraph)
            ).getParentDependencies()
            // The graph entry is the saved state owner, matching the ViewModelStore the shared
            // view model lives in.
            createFromArgs(
                findNavController().getBackStackEntry(SnackbarViewIds.cardBindingGraph),
                dependencies
            )
        }
    )

    /**
     * First access creates the store, which in turn may create the graph component.
     */
    override val viewModel: AddCardStore
        get() = storeLazy.value

    private val addCardViewModel: AddCardViewModel
        get() = cardViewModelLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBottomSheetHeight(view)
        // A scanned card fills the number and expiration fields directly, and only then is the
        // result passed to the store.
        viewModel.requestNfcResult(this) { result ->
            binding.cardBindingInputView.cardNumberInput.setCardNumberIfNew(result.cardNumber)
            binding.cardBindingInputView.cardExpirationDateInput.setTextIfNew(result.expirationDate)
            viewModel.onNfcResult(result)
        }
        setupListeners()
    }

    /**
     * componentLazy caches the component on the given owner; the holder is found from this
     * fragment and its component must be a ScreenComponent, or the cast throws.
     */
    private fun componentOf(owner: ViewModelStoreOwner): AddCardComponent = componentLazy(owner) {
        FragmentComponentFinder.find(ComponentHolder::class.java, this)
            .component
            .let { it as ScreenComponent }
            .addCardComponent
            .create()
    }.value

    /**
     * Fragment arguments and the current back stack entry's savedStateHandle, which may be null,
     * go into the factory with the owner. The creator lambda picks by variant: a StoreFactory
     * ignores the lambda's argument, while ScreenDependencies receives it.
     */
    private fun createFromArgs(
        owner: SavedStateRegistryOwner,
        dependencies: ViewModelArgs
    ): SavedStateViewModelFactory {
        return SavedStateViewModelFactory(
            owner,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle,
            {
                when (dependencies) {
                    is ViewModelArgs.StoreFactory -> dependencies.create()
                    is ViewModelArgs.ScreenDependencies -> dependencies.create(it)
                }
            }
        )
    }

    /**
     * Called once from onViewCreated; every listener forwards to the store rather than changing
     * the view, so the store's state stays the single source rendered back.
     */
    private fun setupListeners() {
        binding.cardBindingInputView.apply {
            cardNumberInput.apply {
                val formatting = FormattingTextWatcher(viewModel)
                binding.ypayPanInputText.addTextChangedListener(formatting)
                // Only ACTION_DOWN asks the store to focus the number field, and returning false
                // lets the touch continue to the input's own handling.
                binding.ypayPanInputText.setOnTouchListener { v, event ->
                    if (event.action != MotionEvent.ACTION_DOWN) return@setOnTouchListener false
                    viewModel.focusNumberField()
                    false
                }
            }
            cardExpirationDateInput.apply {
                // The filters are set before the change watcher is attached, so their effect on the
                // text is not reported to the store.
                applyFilters()
                binding.ypayExpirationDateInputText.addTextChangedListener(InputChangeWatcher(viewModel))
                binding.ypayExpirationDateInputText.setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) viewModel.focusExpirationDateField()
                }
            }
            cardCvvInput.apply {
                applyLengthFilter()
                // Only afterTextChanged acts, passing the full CVV text to the store on every
                // edit.
                binding.ypayCvnInputText.addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            viewModel.updateCvv(s.toString())
                        }
                    }
                )
                // Only gaining focus is reported; losing focus is ignored.
                binding.ypayCvnInputText.setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) viewModel.focusCvvField()
                }
            }
        }
        binding.ypayBackButton.setOnClickListener {
            viewModel.goBack()
        }
        AccessibilityHelper.setRole(binding.ypayBackButton, Button::class.java)
        // Any touch on the root while the NFC hint is showing fades it out and asks the store to
        // mark it shown; render then leaves it to the fade.
        binding.root.setInterceptTouchListener {
            if (binding.nfcHint.dismiss()) {
                viewModel.hideNfcHint()
            }
        }
    }

    /**
     * Only LOCK_USER_ACTIONS acts, dropping the keyboard and focus so no field keeps editing while
     * locked; every other mode leaves focus alone.
     */
    private fun handleLockMode(lockMode: LockMode) {
        when (lockMode) {
            LockMode.LOCK_USER_ACTIONS -> {
                SoftKeyboard.hideKeyboard(binding.root)
                binding.cardBindingInputView.clearFocus()
            }

            else -> Unit
        }
    }

    /**
     * Locked only in the CardBinding step with LOCK_USER_ACTIONS; every other step unlocks the
     * form, and the same flag goes to the back button and the status text's accessibility.
     */
    private fun handleStep(step: AddCardStep) {
        val isLocked = (step is AddCardStep.CardBinding &&
            step.state == LockMode.LOCK_USER_ACTIONS)
        binding.cardBindingInputView.setLocked(isLocked)
        binding.ypayBackButton.setEnabledState(isLocked)
        AccessibilityHelper.setImportantForAccessibility(binding.ypayCardInputStateTextView, isLocked)
    }

    /**
     * The click launches in the view lifecycle scope, so it is cancelled with the view, and waits
     * until the activity's insets are stable before the store opens the NFC screen.
     */
    private fun handleSaveCardState(saveCardState: SaveCardState) {
        binding.cardBindingInputView.setNfcButton(saveCardState.isNfcAvailable) {
            viewLifecycleOwner.lifecycleScope.launch {
                (requireActivity() as InsetsOwner)
                    .getInsetsController()
                    .runWhenStable {
                        viewModel.openNfcScreen()
                    }
            }
        }
    }

    /**
     * The click listener is replaced on every render, so it always runs the action resolved from
     * the latest state; a null action makes the click do nothing.
     */
    private fun renderButton(uiState: AddCardUiState) {
        val buttonState = uiState.buttonState
        val action: (() -> Unit)? = resolveClickAction(buttonState)
        binding.button.updateStatus(buttonState.getButtonState())
        binding.button.state = binding.button.state.copy(
            text = getButtonText(uiState)
        )
        binding.button.setOnClickListener {
            action?.invoke()
        }
    }

    /**
     * For an AddCardButton with an action, the wrapper also builds card details from the store and
     * hands them to the shared view model through onCardSelected; any other state uses
     * getClickAction as is.
     */
    private fun resolveClickAction(buttonState: AddCardButtonState): (() -> Unit)? {
        val action: (() -> Unit)? = when {
            buttonState is AddCardButtonState.AddCardButton && buttonState.action != null -> {
                {
                    buttonState.getClickAction()?.invoke()
                    addCardViewModel.onCardSelected(viewModel.getPaymentCard())
                }
            }

            else -> buttonState.getClickAction()
        }

        return action
    }

    /**
     * Chooses the keyboard Done action. FlowToDetailsButton uses its raw action, an enabled
     * AddCardButton gets the same wrapped action as the button, and every other state yields null.
     */
    private fun resolveCardClickAction(uiState: AddCardUiState): (() -> Unit)? {
        return when {
            uiState.buttonState is AddCardButtonState.FlowToDetailsButton -> {
                uiState.buttonState.action
            }

            uiState.buttonState is AddCardButtonState.AddCardButton &&
                uiState.buttonState.isEnabled -> {
                resolveClickAction(uiState.buttonState)
            }

            else -> null
        }
    }

    /**
     * The when is used as a value, so it must cover every button state. For example, an enabled
     * DateFocusedButton asks for the security code, its placeholder filled with the card's
     * security code type name, while a disabled one shows the inactive text.
     */
    private fun getButtonText(uiState: AddCardUiState): String {
        val buttonState = uiState.buttonState
        val text = when (buttonState) {
            is AddCardButtonState.ButtonHidden -> getString(CoreStrings.ypay_addcard_card_check)
            is AddCardButtonState.FlowToDetailsButton -> getString(CoreStrings.ypay_continue)
            is AddCardButtonState.ButtonIdle -> getString(CoreStrings.ypay_payment_addcard_empty)
            is AddCardButtonState.DateFocusedButton -> {
                if (buttonState.isEnabled) {
                    getString(
                        CoreStrings.ypay_addcard_enter_security_code,
                        getString(
                            uiState.cardDetails.securityCodeStringRes
                        )
                    )
                } else {
                    getString(CoreStrings.ypay_addcard_button_inactive)
                }
            }

            is AddCardButtonState.ButtonProcessing -> getString(
                CoreStrings.ypay_addcard_enter_security_code,
                getString(
                    uiState.cardDetails.securityCodeStringRes
                )
            )

            is AddCardButtonState.AddCardButton -> getString(CoreStrings.ypay_addcard_confirm_card_and_pay)
        }
        return text
    }

    /**
     * The step is applied before the per-step form changes below, so lock state and the back
     * button are set before fields are refilled or collapsed.
     */
    override fun render(singleAddCardState: SingleAddCardState) {
        val uiState = singleAddCardState.addCardUiState
        handleStep(uiState.step)
        handleSaveCardState(uiState.nfcOption)
        renderButton(uiState)

        binding.cardBindingInputView.setSecurityCodeType(
            uiState.cardDetails.securityCodeStringRes
        )
        // Editing expands the form with the full number and focuses it. Submitting and binding
        // collapse it with the number masked, and only binding applies the lock mode.
        when (uiState.step) {
            is AddCardStep.EditingStep -> {
                binding.cardBindingInputView.apply {
                    setCardDetails(uiState.cardDetails)
                    setOnDoneAction(
                        resolveCardClickAction(uiState)
                    )
                    setNumberInputMode(MaskMode.REGULAR)
                    expand()
                    focusCardNumber()
                }
            }

            is AddCardStep.SubmittingStep -> {
                binding.cardBindingInputView.apply {
                    setCardDetails(uiState.cardDetails)
                    setNumberInputMode(MaskMode.MASKED)
                    setOnDoneAction(
                        resolveCardClickAction(uiState)
                    )
                    collapse()
                }
            }

            is AddCardStep.CardBinding -> {
                binding.cardBindingInputView.apply {
                    setNumberInputMode(MaskMode.MASKED)
                    setCardDetails(uiState.cardDetails)
                    handleLockMode(uiState.step.state)
                    collapse()
                }
            }
        }
        // With no message the error view becomes INVISIBLE rather than GONE, keeping its space so
        // the layout does not shift.
        getErrorMessage(uiState.cardDetails)
            ?.let { message ->
                binding.errorTv.text = message
                binding.errorTv.visibility = View.VISIBLE
            } ?: binding.errorTv.run { visibility = View.INVISIBLE }
        binding.cardBindingInputView.applyDetails(uiState.cardDetails)
        // The NFC hint shows only while it is offered, not yet shown, and NFC is available. show
        // is skipped when the hint is already visible, so repeated renders don't restart it.
        if (uiState.optionNfcState.isAvailable && !uiState.optionNfcState.isHintShown && uiState.nfcOption.isNfcAvailable) {
            if (binding.nfcHint.visibility != View.VISIBLE) {
                binding.nfcHint.show()
            }
        } else {
            binding.nfcHint.hide()
        }
    }

    /**
     * Each side effect only moves focus, to the CVV, the number or the expiration date.
     */
    override fun handleSideEffect(sideEffect: CardInputSideEffect) {
        when (sideEffect) {
            is CardInputSideEffect.FocusCvvAction -> {
                binding.cardBindingInputView.focusCvvInput()
            }

            is CardInputSideEffect.FocusCardNumberAction -> {
                binding.cardBindingInputView.focusCardNumber()
            }

            is CardInputSideEffect.FocusExpirationDateAction -> {
                binding.cardBindingInputView.focusExpirationDate()
            }

            else -> Unit
        }
    }

    override val result: SuccessCardBindingResult?
        get() = null

    /**
     * Refocuses the field the store considers current each time the fragment returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.focusCurrentField()
    }
}
