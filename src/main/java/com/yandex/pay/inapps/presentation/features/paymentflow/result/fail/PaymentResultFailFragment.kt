/*
 * Shows the failed-payment result screen that sits in a bottom sheet. The view model comes from
 * the payment flow component tied to the payment graph's back stack entry. Each rendered state
 * hides the optional views, fills the list with one item for its content kind, writes the session
 * id line and sets the main button's status. Clicks go back to the view model: the main button
 * through PaymentResultActions, and the back button and session id copy directly.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.result.fail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.urlflow.di.AppComponent
import app.bottomsheet.BottomSheetContainerProvider
import states.ButtonState
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import databinding.YpayFragmentPaymentResultFailBinding
import delegates.placeholderItemDelegate
import delegates.repeatPaymentItemDelegate
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import faildelegate.failItemDelegate
import pay.result.fail.PaymentResultFailState
import pay.result.fail.PaymentResultFailState.AccessoryState
import pay.result.fail.PaymentResultFailState.ContentState
import pay.result.fail.PaymentResultFailViewModel
import holder.ComponentHolder
import items.FailItem
import items.PlaceholderItem
import items.RepeatPaymentItem
import resources.LayoutIds
import ui.mvi.MviFragment
import resultadapter.ResultAdapter
import strings.CoreStrings
import app.util.lazyNone
import viewmodel.SavedStateViewModelFactory
import screenactions.PaymentRouter as PaymentResultActions
import viewmodel.ViewModelArgs

internal class PaymentResultFailFragment :
    MviFragment<PaymentResultFailState, Unit>(layoutId = LayoutIds.ypay_fragment_payment_result_fail),
    BottomSheetContainerProvider {

    private val binding by viewBinding(YpayFragmentPaymentResultFailBinding::bind)

    /**
     * Runs on first access of viewModel. The component's creator decides whether the view model is
     * built plainly or with the SavedStateHandle of the current back stack entry, which can be
     * null when there is no current entry.
     */
    override val viewModel: PaymentResultFailViewModel by viewModels(
        factoryProducer = {
            // The view model factory comes from the component bound to the payment graph's back stack entry
            val component by componentLazy(findNavController().getBackStackEntry(R.id.payment_graph)) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                    .flowComponentFactory()
                    .create()
            }
            val creator: ViewModelArgs = component.paymentResultFailViewModelFactory()
            SavedStateViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle,
            ) { savedStateHandle ->
                when (creator) {
                    is ViewModelArgs.StoreFactory -> creator.create()
                    is ViewModelArgs.ScreenDependencies -> creator.create(savedStateHandle)
                }
            }
        },
    )

    /**
     * One adapter serves all three item kinds, and every render branch replaces its list with
     * exactly one item.
     */
    private val adapter by lazyNone {
        ResultAdapter(
            failItemDelegate(),
            repeatPaymentItemDelegate(),
            placeholderItemDelegate(),
        )
    }

    /**
     * Read anew on each main button click, so clicks always go to the current view model through
     * the PaymentResultActions interface.
     */
    private val paymentResultActions: PaymentResultActions
        get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.ypayPaymentResultButton.setOnClickListener { paymentResultActions.onMainButtonClicked() }
        binding.ypayPaymentResultRecycler.adapter = adapter
        binding.ypayPaymentResultBackButton.setOnClickListener { viewModel.onBackClicked() }
        // The base class call comes after the listeners and adapter are in place, so anything it
        // starts finds them ready.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Hides the three optional views on every render, and nothing later in render shows them
     * again. Content states outside the three listed ones leave the list and the button title as
     * the last render set them.
     */
    override fun render(state: PaymentResultFailState) {
        binding.ypayPaymentResultExtraContent.visibility = View.GONE
        binding.ypayPaymentResultExtraAction.visibility = View.GONE
        binding.ypayPaymentResultBackButton.visibility = View.GONE

        when (state.contentState) {
            ContentState.ERROR -> showError(state)
            ContentState.REPEAT_PAYMENT_ERROR -> showRepeatPayment(state)
            ContentState.ERROR_LOADING -> showErrorLoading()
            else -> Unit
        }

        // The details and the button status are applied for every content state. The status is set
        // after the title, and because copy keeps the other fields, a title set earlier in this
        // render survives.
        showDetails(state)
        applyAccessoryState(state.accessoryState)
    }

    private fun showError(state: PaymentResultFailState) {
        binding.run {
            adapter.submitList(listOf(FailItem(state.titleTextId, state.subtitleTextId, state.imageId)))
            // Forces a full rebind even when the submitted list equals the previous one.
            adapter.notifyDataSetChanged()
            ypayPaymentResultButton.state = ypayPaymentResultButton.state.copy(
                text = getString(CoreStrings.ypay_payment_result_back_to_shop_title),
            )
        }
    }

    private fun showErrorLoading() {
        adapter.submitList(listOf(PlaceholderItem))
        adapter.notifyDataSetChanged()
    }

    private fun showRepeatPayment(state: PaymentResultFailState) {
        binding.run {
            // Makes the list wrap its single item and hides the footer. No other branch here
            // restores the height or the footer, so both stay that way for later states.
            ypayPaymentResultRecycler.layoutParams = ypayPaymentResultRecycler.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            ypayPaymentResultFooter.isVisible = false
            adapter.submitList(listOf(RepeatPaymentItem(state.titleTextId, state.subtitleTextId, state.imageId)))
            adapter.notifyDataSetChanged()
            ypayPaymentResultButton.state = ypayPaymentResultButton.state.copy(
                text = getString(CoreStrings.ypay_back_to_payment),
            )
        }
    }

    private fun showDetails(state: PaymentResultFailState) {
        binding.run {
            ypayPaymentResultSessionId.text = getString(CoreStrings.ypay_payment_result_session_id, state.sessionId)
            // The listener is set again on each render, so it captures the latest state and copies
            // the current session id.
            ypayPaymentResultSessionId.setOnClickListener { copyText(state) }
        }
    }

    /**
     * Only LOADING and CONTENT change the button. Any other value keeps the status from the
     * previous render.
     */
    private fun applyAccessoryState(accessoryState: AccessoryState) {
        binding.apply {
            when (accessoryState) {
                AccessoryState.LOADING -> ypayPaymentResultButton.state =
                    ypayPaymentResultButton.state.copy(status = ButtonState.Status.LOADING)
                AccessoryState.CONTENT -> ypayPaymentResultButton.state =
                    ypayPaymentResultButton.state.copy(status = ButtonState.Status.ENABLED)
                else -> Unit
            }
        }
    }

    private fun copyText(state: PaymentResultFailState) {
        val clipboard = binding.root.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has an empty label and holds only the session id. The view model is told about
        // the copy after the clipboard has been written.
        clipboard.setPrimaryClip(ClipData.newPlainText("", state.sessionId))

        viewModel.onCopyClicked()
    }
}
