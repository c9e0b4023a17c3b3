/*
 * Shows a bottom-sheet form for entering a billing phone number and/or email, driven by
 * BillingContactViewModel in an MVI loop. Field edits and button taps go to the view model. Each
 * new EditContactUiState comes back through render, and one-off events arrive through
 * handleSideEffect. render redraws the button, both fields and the title from the whole state
 * every time. A Close side effect sends SuccessCreateContactResult back through the bottom-sheet
 * result channel.
 */
package com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.edit.paymentstep

import app.ui.util.AccessibilityHelper
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import billing.BillingContactComponent
import app.billing.contact.BillingContactViewModel
import com.yandex.pay.inapps.base.databinding.YpayFragmentCreateBillingContactBinding
import com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.edit.contract.SuccessCreateContactResult
import com.yandex.pay.inapps.base.presentation.views.contact.ContactEditText
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import editcontact.EditContactSideEffect
import app.contact.edit.EditContactUiState
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import ui.mvi.MviFragment
import resources.LayoutIds
import app.analytics.ScreenComponent
import app.bottomsheet.BottomSheetContainerProvider
import navigation.bottomsheet.BottomSheetResultProvider
import strings.CoreStrings
import states.ButtonState
import contact.model.ContactValidation
import contact.model.getMessageRes

internal class CreateBillingContactFragment :
    MviFragment<EditContactUiState, EditContactSideEffect>(LayoutIds.fragmentCreateBillingContact),
    BottomSheetContainerProvider,
    BottomSheetResultProvider<SuccessCreateContactResult> {

    private val binding: YpayFragmentCreateBillingContactBinding by viewBinding(YpayFragmentCreateBillingContactBinding::bind)

    /**
     * Backs the result property that the bottom-sheet result contract exposes; it starts as null.
     */
    private var contactResult: SuccessCreateContactResult? = null

    /**
     * The factory is built only when the view model is first accessed, so the fragment must be in
     * a navigation host by then. The billing component comes from the ScreenComponent found by
     * FragmentComponentFinder, and its ViewModelArgs choose how the model is made. StoreFactory
     * args ignore the SavedStateHandle that SavedStateViewModelFactory passes in, while
     * ScreenDependencies args receive it. The back-stack handle is null when there is no current
     * entry.
     */
    override val viewModel: BillingContactViewModel by viewModels(
        factoryProducer = {
            val billingComponent: BillingContactComponent by componentLazy(this) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as ScreenComponent)
                    .billingContactComponentBuilder()
                    .build()
            }
            val args = billingComponent.viewModelArgs()
            SavedStateViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle
            ) { savedStateHandle ->
                when (args) {
                    is ViewModelArgs.StoreFactory -> args.create()
                    is ViewModelArgs.ScreenDependencies -> args.create(savedStateHandle)
                }
            }
        }
    )

    override val result: SuccessCreateContactResult?
        get() = contactResult

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setSharedElementTransitions()

        binding.ypayMainButton.setOnClickListener { viewModel.onSaveClicked() }
        AccessibilityHelper.setRole(binding.ypayMainButton, Button::class.java)

        binding.ypayBackButton.setOnClickListener { viewModel.onBackClicked() }
        AccessibilityHelper.setRole(binding.ypayBackButton, Button::class.java)

        // Every edit is forwarded to the view model, and the resulting value and validation come
        // back in the next state, which applyContacts draws.
        binding.phone.fieldHandler = viewModel::onPhoneUpdated
        binding.email.fieldHandler = viewModel::onEmailUpdated
        binding.email.setDoneAction(true)

        // setAccessibilityHeading only exists from API 28 (P), so older devices skip marking the
        // title as a heading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.title.setAccessibilityHeading(true)
        }

        // Listens for results that child fragments post under "remove_accepting_key". The bundle
        // stores its boolean under the same key with a default of false, so only an explicit true
        // reaches onRemoveKeyConfirmed. The listener is tied to this fragment's lifecycle.
        childFragmentManager.setFragmentResultListener("remove_accepting_key", this) { _, bundle ->
            if (bundle.getBoolean("remove_accepting_key", false)) {
                viewModel.onRemoveKeyConfirmed()
            }
        }
    }

    /**
     * Every emission redraws all three parts from the full state, so applying the same state twice
     * gives the same view.
     */
    override fun render(uiState: EditContactUiState) {
        super.render(uiState)
        applyButtonState(uiState)
        applyContacts(uiState)
        applyTitle(uiState)
    }

    override fun handleSideEffect(sideEffect: EditContactSideEffect) {
        when (sideEffect) {
            EditContactSideEffect.Ignored -> {
                // no-op
            }
            is EditContactSideEffect.ShowError -> {
            }
            // The result object goes through BottomSheetResultProvider to whoever opened this
            // sheet.
            EditContactSideEffect.Close -> {
                sendResult(this, SuccessCreateContactResult)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // requireContext and requireActivity throw once the fragment is detached, so runCatching
        // swallows that instead of crashing during teardown. The window token is null when no view
        // has focus.
        runCatching {
            val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val focusView = requireActivity().currentFocus?.windowToken
            inputMethodManager.hideSoftInputFromWindow(focusView, 0)
        }
    }

    private fun applyButtonState(uiState: EditContactUiState) {
        when (uiState.savingState) {
            EditContactUiState.SavingState.Saving -> binding.ypayMainButton.updateStatus(ButtonState.Status.ENABLED)
            EditContactUiState.SavingState.Saved -> binding.ypayMainButton.updateStatus(ButtonState.Status.LOADING)
            EditContactUiState.SavingState.Failed -> binding.ypayMainButton.updateStatus(ButtonState.Status.ENABLED)
            EditContactUiState.SavingState.Idle -> binding.ypayMainButton.updateStatus(ButtonState.Status.DISABLED)
        }
    }

    private fun applyContacts(uiState: EditContactUiState) {
        // A hidden field still receives setState below, so its text and error stay current if the
        // field becomes visible again.
        binding.phone.isVisible = uiState.isPhoneRequired
        binding.email.isVisible = uiState.isEmailRequired
        binding.phone.setState(
            ContactEditText.EditTextState(
                text = uiState.phone,
                errorState = when (val validation = uiState.phoneValidation) {
                    is ContactValidation.ValidationFailure -> {
                        // The failure reason maps to a string resource through
                        // getMessageRes, and that resource is resolved here into the
                        // message text.
                        ContactEditText.ErrorState.Error(
                            description = getString(validation.error.reason.getMessageRes())
                        )
                    }

                    is ContactValidation.ValidationNone -> {
                        ContactEditText.ErrorState.NoError
                    }
                }
            )
        )
        binding.email.setState(
            ContactEditText.EditTextState(
                text = uiState.email,
                errorState = when (val validation = uiState.emailValidation) {
                    is ContactValidation.ValidationFailure -> {
                        // The email counterpart of the phone branch: the failure reason maps to a
                        // resource through getMessageRes.
                        ContactEditText.ErrorState.Error(
                            description = getString(validation.error.reason.getMessageRes())
                        )
                    }

                    is ContactValidation.ValidationNone -> {
                        ContactEditText.ErrorState.NoError
                    }
                }
            )
        )
    }

    private fun applyTitle(uiState: EditContactUiState) {
        // Only the phone-only and email-only cases get their own titles. When both fields are
        // required, or neither is, the else branch shows titlePhoneAndEmail; for example,
        // isPhoneRequired=false with isEmailRequired=false lands there.
        val text = when {
            uiState.isPhoneRequired && !uiState.isEmailRequired -> {
                requireContext().getString(CoreStrings.titlePhone)
            }

            !uiState.isPhoneRequired && uiState.isEmailRequired -> {
                requireContext().getString(CoreStrings.titleEmail)
            }

            else -> {
                requireContext().getString(CoreStrings.titlePhoneAndEmail)
            }
        }
        binding.title.text = text
    }
}
