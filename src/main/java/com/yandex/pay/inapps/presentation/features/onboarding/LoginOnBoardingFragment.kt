/*
 * Shows the login onboarding screen and forwards its lifecycle events and button clicks to a
 * presenter. The presenter is built lazily on first access of viewModel. It comes from a DI
 * component found through the fragment's component holder, with the current back stack entry's
 * saved state passed in. Lifecycle events reach the presenter before the matching super call.
 */
package com.yandex.pay.inapps.presentation.features.onboarding

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.urlflow.di.AppComponent
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import com.yandex.pay.inapps.databinding.YpayFragmentLoginOnboardingBinding
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import holder.ComponentHolder
import injection.LoginOnBoardingComponent
import ui.mvi.MviFragment
import presenter.LoginOnBoardingPresenter
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs

class LoginOnBoardingFragment : MviFragment<Any, Any>(
    layoutId = R.layout.ypay_fragment_login_onboarding,
) {

    private val binding: YpayFragmentLoginOnboardingBinding by viewBinding(YpayFragmentLoginOnboardingBinding::bind)

    // Presenter comes from the screen's DI component; the current nav entry's saved state is passed when present.
    override val viewModel: LoginOnBoardingPresenter by viewModels {
        val fragment: Fragment = this
        // The `as` cast throws ClassCastException if the holder's component is not an
        // AppComponent.
        val component: LoginOnBoardingComponent by componentLazy(fragment) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, fragment).component as AppComponent)
                .loginOnBoardingComponentFactory()
                .create()
        }
        val factory: LoginOnBoardingPresenter.Factory = component.presenterFactory()
        // Only a ScreenDependencies creator receives the handle; a StoreFactory ignores it.
        // findNavController throws if the fragment is not hosted by navigation.
        SavedStateViewModelFactory(
            fragment,
            fragment.arguments,
            fragment.findNavController().currentBackStackEntry?.savedStateHandle,
        ) { savedStateHandle ->
            when (val creator: ViewModelArgs = factory) {
                is ViewModelArgs.StoreFactory -> creator.create()
                is ViewModelArgs.ScreenDependencies -> creator.create(savedStateHandle)
            }
        }
    }

    override fun onResume() {
        viewModel.onViewResumed()

        super.onResume()
    }

    override fun onPause() {
        viewModel.onViewPaused()

        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called before the listeners are set, so the presenter always sees creation before any
        // click.
        viewModel.onViewCreated()

        with(binding) {
            primaryButton.setOnClickListener {
                // The screen side is a fixed string literal, so renaming the class does not change
                // what the presenter receives.
                viewModel.onLoginBenefitsClicked(screenSide = "LoginOnBoardingFragment")
            }
            secondaryButton.setOnClickListener {
                viewModel.onSkipButtonClicked()
            }
        }
    }

    companion object

}
