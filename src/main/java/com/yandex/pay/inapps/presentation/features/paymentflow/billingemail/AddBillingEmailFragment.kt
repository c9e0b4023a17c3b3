/*
 * Collects a billing email during payment and hands it to a SignInStore, which is built through a
 * flow component obtained from the payment graph's back stack entry. Field edits, submit taps and
 * skip taps go to the store. Each SignInState redraws the email field and shows an error when the
 * email is invalid. When the store emits EmailSubmitted, the fragment posts a fragment result so
 * the screen that opened it can react.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.billingemail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.base.presentation.views.contact.ContactEditText
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import com.yandex.pay.inapps.databinding.YpayFragmentAddBillingEmailBinding
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import viewmodel.SavedStateViewModelFactory as ArgsViewModelFactory
import viewmodel.ViewModelArgs
import holder.ComponentHolder
import app.urlflow.di.AppComponent
import ui.mvi.MviFragment
import strings.CoreStrings
import signin.SignInActions
import signin.SignInState
import signin.SignInStore

internal class AddBillingEmailFragment: MviFragment<SignInState, SignInActions>(
    R.layout.ypay_fragment_add_billing_email
) {
    private val binding by viewBinding(YpayFragmentAddBillingEmailBinding::bind)

    // The view model factory comes from the flow component scoped to the payment graph's back stack entry.
    override val viewModel: SignInStore by viewModels(
        factoryProducer = {
            val flowComponent by componentLazy(findNavController().getBackStackEntry(R.id.payment_graph)) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this@AddBillingEmailFragment)
                    .component as AppComponent)
                    .flowComponentFactory()
                    .create()
            }
            val factory: ViewModelArgs = flowComponent.signInStoreFactory()
            ArgsViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle
            ) { savedStateHandle ->
                when (factory) {
                    is ViewModelArgs.StoreFactory -> factory.create()
                    is ViewModelArgs.ScreenDependencies -> factory.create(savedStateHandle)
                }
            }
        }
    )

    private fun setupSubmitButton() {
        binding.submitButton.setOnClickListener(::onSubmitClicked)
    }

    private fun onSubmitClicked(view: View) {
        // The store performs validation and submission. Success comes back only through the
        // EmailSubmitted side effect.
        viewModel.signIn()
    }

    private fun setupEmailField() = with(binding.emailField) {
        setDoneAction(true)
        // Every text change goes to the store, so the state's email stays in step with what the
        // user typed.
        fieldHandler = viewModel::onEmailChanged
    }

    private fun setupSkipButton() {
        binding.skipButton.setOnClickListener(::onSkipClicked)
    }

    private fun onSkipClicked(view: View) {
        // Skipping leaves the screen without an e-mail: nothing is checked or saved.
        viewModel.goBack()
    }

    private fun setupViews() {
        setupSubmitButton()
        setupEmailField()
        setupSkipButton()
    }

    private fun bindEmailState(state: SignInState) {
        binding.emailField.setState(
            ContactEditText.EditTextState(
                state.email,
                when {
                    // When the state no longer reports the email as invalid, the error is replaced
                    // with NoError, so the message clears on the next render.
                    state.isEmailInvalid() -> ContactEditText.ErrorState.Error(
                        getString(CoreStrings.ypay_incorrect_email_address)
                    )
                    else -> ContactEditText.ErrorState.NoError
                }
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached on every view creation, so a recreated view is wired up again.
        setupViews()
    }

    override fun render(state: SignInState) {
        super.render(state)
        bindEmailState(state)
    }

    override fun handleSideEffect(sideEffect: SignInActions) {
        super.handleSideEffect(sideEffect)
        // All other side effects are handled only by the base class.
        if (sideEffect == SignInActions.EmailSubmitted) {
            // The bundle is empty, so the listener learns only that an email was submitted, not
            // which one.
            setFragmentResult("add_billing_contact_fragment_result", Bundle.EMPTY)
        }
    }

    companion object
}
