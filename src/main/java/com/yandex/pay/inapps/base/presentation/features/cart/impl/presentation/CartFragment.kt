/*
 * Shows a checkout cart. The fragment builds its CheckoutViewModel from dependencies found through
 * the screen's component, and the MVI base then passes each CheckoutState to render. A
 * ShimmerContent state fills the list with placeholder rows. A Content state fills in the merchant
 * name, the discount and total summary, and the cart rows. Both buttons and the promotion links
 * send events to the view model, which owns all state.
 */
package com.yandex.pay.inapps.base.presentation.features.cart.impl.presentation

import databinding.YpayFragmentCartBinding
import states.ButtonState
import feature.CheckoutComponent
import uikit.ColorRes
import decoration.SpacingItemDecoration
import holder.ComponentHolder
import app.urlflow.di.AppComponent
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import strings.CoreStrings
import app.checkout.CheckoutState
import app.checkout.CheckoutViewModel
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import app.ui.adapter.CartItemModel as CartItemViewItem
import app.ui.adapter.ItemsAdapter
import app.ui.adapter.EmptyModel as ShimmerItem
import app.ui.util.LocaleResolver
import app.ui.util.dpToPx
import app.ui.util.setClickableAnnotations
import app.util.replaceCharAt
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import java.util.Currency
import resources.LayoutIds
import ui.mvi.MviFragment

internal class CartFragment : MviFragment<CheckoutState, Any>(LayoutIds.ypay_fragment_cart) {

    private val binding by viewBinding(YpayFragmentCartBinding::bind)
    private val itemsAdapter by lazy { ItemsAdapter() }
    /**
     * The factory lambda runs lazily on first viewModel access, so the component lookup and
     * findNavController need an attached fragment. The saved-state handle from the current
     * back-stack entry may be null.
     */
    override val viewModel: CheckoutViewModel by viewModels {
        val depsProvider: CheckoutComponent by componentLazy(this) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                .checkoutFeature()
                .create()
        }
        val args: ViewModelArgs = depsProvider.dependencies
        SavedStateViewModelFactory(
            this,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle,
        ) { stateHandle ->
            when (args) {
                is ViewModelArgs.StoreFactory -> args.create()
                is ViewModelArgs.ScreenDependencies -> args.create(stateHandle)
            }
        }
    }

    /**
     * Maps each order entry to one CartItemViewItem in the same order, and an empty order list
     * yields an empty adapter.
     */
    private fun cartItems(content: CheckoutState.Content): List<Any> {
        return buildList {
            this.addAll(content.orderList.map(::CartItemViewItem))
        }
    }

    /**
     * Repeats the same ShimmerItem object itemCount times, so 3 gives three placeholder rows and 0
     * gives none.
     */
    private fun shimmerItems(content: CheckoutState.ShimmerContent): List<Any> {
        return buildList { this.addAll(List(content.itemCount) { ShimmerItem }) }
    }

    private fun bindMerchant(content: CheckoutState.Content) = with(binding) {
        // A null merchant name falls back to the default string resource.
        ypayCartMerchantName.text = content.merchantName?.name ?: getString(CoreStrings.ypay_cart_default_merchant_name)
        ypayCartMerchantName.visibility = View.VISIBLE
    }

    private fun bindSummary(content: CheckoutState.Content) = with(binding.ypayCartSummary) {
        ypayCartSummaryTitle.text = getString(CoreStrings.ypay_cart_summary_title)
        // The discount title and row appear only when a split discount exists. Otherwise GONE
        // hides them so they take no layout space.
        if (content.splitDiscountSum != null) {
            ypayCartSummaryDiscountTitle.visibility = View.VISIBLE
            ypayCartSummaryDiscountRow.visibility = View.VISIBLE
            ypayCartSummaryDiscountAmount.text = content.splitDiscountSum.formatWithCurrency(
                currency = Currency.getInstance(content.currencyCode.toString()),
                locale = LocaleResolver.resolve(requireContext()),
            ).replaceCharAt('−', 0)

            // Without LinkMovementMethod, the clickable spans set below would not receive taps.
            ypayCartSummaryAnnotationDiscount.movementMethod = LinkMovementMethod.getInstance()
            ypayCartSummaryAnnotationDiscount.setClickableAnnotations(
                getText(CoreStrings.ypay_cart_terms_of_promotion_annotation),
                ColorRes.ypay_link
            ) {
                // The tapped annotation's value goes to the view model to open the matching
                // promotion terms.
                viewModel.openPromotionTerms(it.value)
            }
        } else {
            ypayCartSummaryDiscountTitle.visibility = View.GONE
            ypayCartSummaryDiscountRow.visibility = View.GONE
        }

        ypayCartSummaryTotalAmount.text = content.totalAmount.formatWithCurrency(
            currency = Currency.getInstance(content.currencyCode.toString()),
            locale = LocaleResolver.resolve(requireContext()),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ypayCartItems.adapter = itemsAdapter
        binding.ypayCartItems.addItemDecoration(
            SpacingItemDecoration(
                requireContext(),
                spacing,
                padding
            )
        )

        // The button is enabled once here, and render never changes its state.
        binding.ypayCartCheckoutButton.updateStatus(ButtonState.Status.ENABLED)
        binding.ypayCartCheckoutButton.setOnClickListener(::onPrimaryClick)
        binding.ypayCartSecondaryButton.setOnClickListener(::onSecondaryClick)
    }

    private fun onPrimaryClick(view: View) {
        viewModel.onCheckoutClick()
    }

    private fun onSecondaryClick(view: View) {
        viewModel.onCheckoutClick()
    }

    override fun render(state: CheckoutState) {
        super.render(state)

        // Returning early leaves the merchant and summary views as the last Content state set
        // them.
        if (state is CheckoutState.ShimmerContent) {
            itemsAdapter.setItems(shimmerItems(state))
            return
        }

        if (state is CheckoutState.Content) {
            bindMerchant(state)
            bindSummary(state)
            itemsAdapter.setItems(cartItems(state))
        }
    }

    companion object {
        /**
         * Computed once when the companion is initialised and shared by every instance.
         */
        private val spacing = 16.dpToPx()
        private val padding = 16.dpToPx()
    }
}
