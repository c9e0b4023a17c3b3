/*
 * Shows a two-button screen whose title depends on whether the current UpgradeState is an upgrade.
 * The view model comes from a SplitComponent created lazily and tied to the split graph's back
 * stack entry, then wrapped in a saved-state factory. The MVI base class pushes states into
 * render. Cancel and confirm clicks are forwarded to the view model as goBack and
 * openSplitWebPage.
 */
package com.yandex.pay.inapps.base.presentation.features.payment.split.splitinfo.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.findNavController
import com.yandex.pay.inapps.base.R
import com.yandex.pay.inapps.base.databinding.YpayFragmentSplitInfoBinding
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import app.urlflow.di.AppComponent
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import holder.ComponentHolder
import ui.mvi.MviFragment
import resources.R as CoreR
import splitdi.SplitComponent
import app.split4.SplitViewModel
import app.upgrade.UpgradeState

internal class SplitInfoFragment : MviFragment<UpgradeState, Any>(R.layout.ypay_fragment_split_info) {

    private val binding by viewBinding(YpayFragmentSplitInfoBinding::bind)

    /**
     * The viewModels lambda runs only when viewModel is first accessed. At that point
     * findNavController must resolve and the split graph entry must be on the back stack, or
     * getBackStackEntry throws.
     */
    override val viewModel: SplitViewModel by viewModels {
        // The split component lives as long as the split navigation graph's back stack entry.
        val splitComponent: SplitComponent =
            componentLazy(findNavController().getBackStackEntry(R.id.ypay_split_graph)) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                    .splitComponentFactory()
                    .create()
            }.value
        // The producer variant decides whether the created view model receives the
        // SavedStateHandle. The Plain variant ignores it.
        val producer: ViewModelArgs = splitComponent.splitViewModelFactory()
        // The handle comes from the current back stack entry and is null if the navigation stack
        // has no current entry.
        SavedStateViewModelFactory(
            this,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle
        ) { savedStateHandle: SavedStateHandle ->
            when (producer) {
                is ViewModelArgs.StoreFactory -> producer.create()
                is ViewModelArgs.ScreenDependencies -> producer.create(savedStateHandle)
            }
        }
    }

    override fun render(state: UpgradeState) {
        super.render(state)

        // getText returns a CharSequence, so any styling in the string resource is kept, unlike
        // getString.
        binding.titleText.text = getText(
            if (state.isUpgrade) {
                CoreR.string.ypay_split_info_upgrade
            } else {
                CoreR.string.ypay_split_info_default
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // The handlers take a View only to match the OnClickListener signature. The view
            // itself is unused.
            cancelButton.setOnClickListener(::onCancelClicked)
            confirmButton.setOnClickListener(::onConfirmClicked)
        }
    }

    private fun onCancelClicked(view: View) {
        viewModel.goBack()
    }

    private fun onConfirmClicked(view: View) {
        viewModel.openSplitWebPage()
    }
}
