/*
 * Shows an error screen for a failed or rejected challenge: render turns each TfaState into a
 * title, a description and an illustration. The TfaChallengeFailedStore view model is created
 * lazily on first access, through a component resolved from the ComponentHolder found for this
 * fragment. Both buttons send the same onButtonClick call back to the store, so the screen reports
 * a press but not which button was pressed.
 */
package com.yandex.pay.inapps.base.presentation.features.error.split

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.urlflow.di.AppComponent as BaseComponent
import com.yandex.pay.inapps.base.R
import com.yandex.pay.inapps.base.databinding.YpayFragmentErrorBinding
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import uikit.ColorIds
import uikit.ColorRes
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import holder.ComponentHolder
import ui.mvi.MviFragment
import splitdi.SplitErrorComponent
import strings.CoreStrings
import tfastate.TfaState
import app.tfa.TfaChallengeFailedStore
import app.ui.util.isNightMode
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs as ViewModelCreator

internal class SplitErrorFragment : MviFragment<TfaState, Unit>(R.layout.ypay_fragment_error) {

    private val binding: YpayFragmentErrorBinding by viewBinding(YpayFragmentErrorBinding::bind)

    override val viewModel: TfaChallengeFailedStore by viewModels {
        // Resolved lazily through componentLazy; the cast to BaseComponent throws
        // ClassCastException if the found holder's component is some other type.
        val component: SplitErrorComponent by componentLazy(this) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as BaseComponent)
                .splitErrorComponentFactory()
                .create()
        }
        val creator: ViewModelCreator = component.viewModelFactory()
        // The view model gets the saved state of the current navigation back stack entry, if any
        SavedStateViewModelFactory(
            this,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle
        ) { savedStateHandle ->
            when (creator) {
                is ViewModelCreator.StoreFactory -> creator.create()
                is ViewModelCreator.ScreenDependencies -> creator.create(savedStateHandle)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Both listeners are attached before the base class's onViewCreated runs.
            primaryBtn.setOnClickListener(::onPrimaryButtonClick)
            secondaryBtn.setOnClickListener(::onSecondaryButtonClick)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Both incoming arguments are ignored: the colour is always ColorRes.statusBar. The light
     * style is on only outside night mode, so in night mode isLight becomes false.
     */
    override fun applyStatusBarStyle(colorRes: Int, isLight: Boolean) {
        super.applyStatusBarStyle(ColorRes.statusBar, !requireContext().resources.isNightMode)
    }

    override fun render(newState: TfaState) {
        when (newState) {
            // Each state picks its own title, description and illustration; the when has no else
            // branch, so render handles exactly these two states.
            TfaState.Failed -> {
                setTexts(
                    CoreStrings.failedTitle,
                    CoreStrings.failedDescription
                )
                setIllustration(ColorIds.failedIllustration)
            }

            TfaState.Rejected -> {
                setTexts(
                    CoreStrings.rejectedTitle,
                    CoreStrings.rejectedDescription
                )
                setIllustration(ColorIds.rejectedIllustration)
            }
        }
    }

    /**
     * The id is loaded as a drawable with a null theme, so theme attributes are not resolved
     * against this fragment's theme.
     */
    private fun setIllustration(resId: Int) {
        with(binding.illustration) {
            setImageDrawable(
                ResourcesCompat.getDrawable(
                    this@SplitErrorFragment.resources,
                    resId,
                    null
                )
            )
        }
    }

    private fun setTexts(titleRes: Int, descRes: Int) {
        // Reads the delegated binding once and reuses that value for both text fields.
        val binding = binding
        with(binding) {
            title.text = getString(titleRes)
            desc.text = getString(descRes)
        }
    }

    private fun onPrimaryButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onButtonClick()
    }

    private fun onSecondaryButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Performs the same store action as the primary button.
        viewModel.onButtonClick()
    }
}
