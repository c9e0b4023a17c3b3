/*
 * Shows a form for adding or editing a billing contact (name, surname, phone, email) and connects
 * it to a ContactFormViewModel through an MVI loop. The view model is built lazily from a contact
 * component found through FragmentComponentFinder, created either plainly or with the back-stack saved
 * state. Each emitted state goes through render, which sets title, button text and remove-icon
 * visibility from edit mode, then button status from the saving state, then field texts and
 * validation errors. User input flows back through click listeners and field handlers wired in
 * onViewCreated. Side effects trigger accessibility announcements or a remove confirmation dialog,
 * whose answer returns through a child fragment result listener.
 */
package com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.edit.managment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import states.ButtonState
import com.yandex.pay.inapps.base.R
import com.yandex.pay.inapps.base.databinding.YpayFragmentEditBillingContactBinding
import com.yandex.pay.inapps.base.presentation.views.contact.ContactEditText
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import contact.ContactComponent
import app.contact.form.ContactFormViewModel
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import app.pay.dialog.PayDialogFragment
import editcontact.EditContactSideEffect
import app.contact.edit.EditContactUiState
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import holder.ComponentHolder
import ui.mvi.MviFragment
import app.analytics.ScreenComponent
import contact.model.ContactValidation
import contact.model.getMessageRes
import app.ui.util.AccessibilityHelper
import app.ui.util.setVisibleOrGone

internal class EditContactFragment : MviFragment<EditContactUiState, EditContactSideEffect>(
    layoutId = R.layout.ypay_fragment_edit_billing_contact,
) {
    /**
     * The factory lambda runs only when the view model is first created, and it calls
     * findNavController, so the fragment must be attached inside a navigation host by then.
     */
    override val viewModel: ContactFormViewModel by viewModels {
        // Delegated lazily: the component is looked up and created only when it is read on the
        // next line.
        val component: ContactComponent by componentLazy(this) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as ScreenComponent)
                .contactComponentFactory()
                .create()
        }
        val viewModelArgs = component.viewModelArgs()
        // The handle passed in belongs to the current back stack entry and is null when there is
        // none. The lambda picks create() or create(savedStateHandle) according to the args
        // variant.
        SavedStateViewModelFactory(
            this,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle,
        ) { savedStateHandle ->
            when (viewModelArgs) {
                is ViewModelArgs.StoreFactory -> viewModelArgs.create()
                is ViewModelArgs.ScreenDependencies -> viewModelArgs.create(savedStateHandle)
            }
        }
    }
    private val binding by viewBinding(YpayFragmentEditBillingContactBinding::bind)
    /**
     * Lazy getString needs an attached context, so these strings are first read from render, not
     * at construction.
     */
    private val editTitle by lazy { getString(R.string.ypay_edit_contact_title) }
    private val editButtonText by lazy { getString(R.string.ypay_done) }
    private val createTitle by lazy { getString(R.string.ypay_add_contact_title) }
    private val createButtonText by lazy { getString(R.string.ypay_add) }

    override fun render(state: EditContactUiState) {
        super.render(state)
        renderTitle(state)
        renderSaveButton(state)
        renderFields(state)
    }

    /**
     * Pushes the state's contact data and validation errors into all fields.
     */
    private fun renderFields(state: EditContactUiState) {
        binding.ypayNameField.setState(
            state = ContactEditText.EditTextState(text = state.name),
        )
        binding.ypaySurnameField.setState(
            state = ContactEditText.EditTextState(text = state.surname),
        )
        // A ValidationFailure maps its reason to a phone-specific message resource, and
        // ValidationNone clears the error. Name and surname receive only text, so their error
        // state is never set here.
        val phoneErrorState = when (val phoneValidation = state.phoneValidation) {
            is ContactValidation.ValidationFailure -> {
                ContactEditText.ErrorState.Error(
                    description = getString(phoneValidation.error.reason.getMessageRes()),
                )
            }

            is ContactValidation.ValidationNone -> {
                ContactEditText.ErrorState.NoError
            }
        }
        binding.ypayPhoneField.setState(
            state = ContactEditText.EditTextState(
                text = state.phone,
                errorState = phoneErrorState,
            ),
        )
        // Same mapping as the phone field, but through the email-specific message resource.
        val emailErrorState = when (val emailValidation = state.emailValidation) {
            is ContactValidation.ValidationFailure -> {
                ContactEditText.ErrorState.Error(
                    description = getString(emailValidation.error.reason.getMessageRes()),
                )
            }

            is ContactValidation.ValidationNone -> {
                ContactEditText.ErrorState.NoError
            }
        }
        binding.ypayEmailField.setState(
            state = ContactEditText.EditTextState(
                text = state.email,
                errorState = emailErrorState,
            ),
        )
    }

    private fun renderTitle(state: EditContactUiState) {
        val title = when {
            state.isEditMode -> editTitle
            else -> createTitle
        }
        binding.ypayTitle.setTextIfChanged(title)

        val saveButtonText = when {
            state.isEditMode -> editButtonText
            else -> createButtonText
        }
        // Copies the button's current state so that its other values are kept, and clears the
        // subtitle on every render. render calls this before renderSaveButton, so the status set
        // there applies to the retitled state.
        val saveButtonState = binding.ypayMainButton.state
        binding.ypayMainButton.state = saveButtonState.copy(text = saveButtonText, subtext = null)

        binding.ypayRemoveIcon.setVisibleOrGone(state.isEditMode)
    }

    private fun renderSaveButton(state: EditContactUiState) {
        when (state.savingState) {
            EditContactUiState.SavingState.Saving -> binding.ypayMainButton.updateStatus(ButtonState.Status.ENABLED)
            EditContactUiState.SavingState.Saved -> binding.ypayMainButton.updateStatus(ButtonState.Status.LOADING)
            EditContactUiState.SavingState.Failed -> binding.ypayMainButton.updateStatus(ButtonState.Status.ENABLED)
            EditContactUiState.SavingState.Idle -> binding.ypayMainButton.updateStatus(ButtonState.Status.DISABLED)
        }
    }

    /**
     * Skips the assignment when the text already equals the value, so repeated renders with the
     * same title cause no redundant text updates.
     */
    private fun TextView.setTextIfChanged(value: String) {
        if (this.text != value) {
            this.text = value
        }
    }

    override fun handleSideEffect(sideEffect: EditContactSideEffect) {
        when (sideEffect) {
            is EditContactSideEffect.Announce -> {
                binding.root.announceForAccessibility(getString(sideEffect.messageRes))
            }
            EditContactSideEffect.ShowRemoveDialog -> {
                // The dialog is shown with a tag taken from a string resource. Its answer arrives
                // through the fragment result listener registered in onViewCreated.
                PayDialogFragment().show(childFragmentManager, getString(R.string.ypay_remove_contact_description))
            }
            // Ignored produces no UI reaction.
            EditContactSideEffect.Ignored -> Unit
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // requireContext and requireActivity throw when the fragment is no longer attached, and
        // runCatching swallows that so onDestroy completes. A null currentFocus passes a null
        // window token.
        runCatching {
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
                hideSoftInputFromWindow(requireActivity().currentFocus?.windowToken, 0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ypayMainButton.setOnClickListener { viewModel.onSaveClicked() }
        AccessibilityHelper.setRole(binding.ypayMainButton, Button::class.java)
        binding.ypayBackButton.setOnClickListener { viewModel.onBackClicked() }
        AccessibilityHelper.setRole(binding.ypayBackButton, Button::class.java)
        binding.ypayRemoveIcon.setOnClickListener { viewModel.onRemoveClicked() }
        AccessibilityHelper.setRole(binding.ypayRemoveIcon, Button::class.java)

        // Each field reports edits straight to the view model, whose new state comes back through
        // render.
        binding.ypayNameField.fieldHandler = viewModel::onNameUpdated
        binding.ypaySurnameField.fieldHandler = viewModel::onSurnameUpdated
        binding.ypayPhoneField.fieldHandler = viewModel::onPhoneUpdated
        binding.ypayEmailField.fieldHandler = viewModel::onEmailUpdated
        // Only the email field gets the done action.
        binding.ypayEmailField.setDoneAction(true)

        // isAccessibilityHeading exists only from API 28 (P), so older devices skip the heading
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.ypayTitle.isAccessibilityHeading = true
        }

        // Registered on childFragmentManager with this fragment as lifecycle owner. Removal is
        // confirmed only when the result bundle holds true under the same key; a missing or false
        // value does nothing.
        childFragmentManager.setFragmentResultListener("remove_accepting_key", this) { _, result ->
            if (result.getBoolean("remove_accepting_key", false)) {
                viewModel.onRemoveKeyConfirmed()
            }
        }
    }
}
