/*
 * Shows the user's cashback limits as a list screen. The view model comes from a factory supplied
 * by the screen's DI component, which is looked up from the fragment's component holder. Once the
 * view exists, the buttons are wired and limits are requested from the view model. Each state
 * passed to `render` is turned into an ordered list of adapter items: a header, a summary when the
 * user has no Plus, one item per limit, a footer, and a button that opens the points page.
 */
package com.yandex.pay.inapps.base.presentation.features.cashbackinfo

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import states.ButtonState.Status as ButtonState
import cashbackdi.CashbackComponent
import app.ui.delegates.CashbackAdapter
import app.ui.delegates.CashbackButtonItem
import app.ui.delegates.CashbackFooter
import app.ui.delegates.CashbackHeader
import app.ui.delegates.CashbackLimitItem
import app.ui.delegates.CashbackSummaryItem
import cashback.content.CashbackContentState
import cashback.content.CashbackListContentState
import cashback.content.CashbackListContentState.CashbackListStatus
import cashback.content.UserContentState
import app.cashback.CashbackLimitsViewModel
import com.yandex.pay.inapps.base.databinding.YpayFragmentCashbackInfoBinding
import com.yandex.pay.inapps.core.finances.FinancialAmount
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import app.settings.CurrencyCode
import ui.mvi.MviFragment
import checkout.ui.PaymentMethod
import resources.LayoutIds
import app.urlflow.di.AppComponent
import app.ui.util.AccessibilityHelper
import app.ui.util.LocaleResolver
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import java.util.Currency
import java.util.EnumSet
import java.util.Locale

internal class CashbackFragment : MviFragment<CashbackListContentState, Any>(LayoutIds.ypay_fragment_cashback_info) {

    private val binding by viewBinding(YpayFragmentCashbackInfoBinding::bind)

    // The view model is created through the factory provided by the screen's DI component
    override val viewModel: CashbackLimitsViewModel by viewModels {
        val fragment = this
        // The component is resolved lazily from the holder found for this fragment. The cast to
        // `SdkComponent` throws `ClassCastException` if the holder's component has another type.
        val component: CashbackComponent by componentLazy(fragment) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, fragment).component as AppComponent)
                .cashbackComponentFactory()
                .create()
        }
        val creator: ViewModelArgs = component.viewModelFactory()
        // Passes the fragment's arguments and the saved state handle of the current back stack
        // entry, which is null when there is no entry. The creator's variant decides whether that
        // handle reaches the view model.
        SavedStateViewModelFactory(
            fragment,
            fragment.arguments,
            fragment.findNavController().currentBackStackEntry?.savedStateHandle,
        ) { savedStateHandle ->
            when (creator) {
                is ViewModelArgs.StoreFactory -> creator.create()
                is ViewModelArgs.ScreenDependencies -> creator.create(savedStateHandle)
            }
        }
    }

    private val adapter get() = adapterLazy.value
    /**
     * Created on first access and then reused, so every render submits to the same adapter.
     */
    private val adapterLazy = lazy { CashbackAdapter() }

    /**
     * Item order is fixed: header, an optional summary, the limits in input order, the footer, and
     * then the points-page button. An empty limit list still yields the header, footer and button.
     */
    private fun buildItems(
        listLimit: List<CashbackContentState>,
        userState: UserContentState,
        price: FinancialAmount,
        currencyCode: CurrencyCode,
        stateView: CashbackListStatus
    ): List<Any> = buildList {
        add(CashbackHeader)

        // The summary item is added only for users without Plus.
        if (!userState.hasPlus) {
            add(createSummaryItem(userState, price, currencyCode))
        }

        listLimit.forEach { item ->
            add(CashbackLimitItem(item, userState, stateView))
        }

        add(CashbackFooter)
        add(CashbackButtonItem { viewModel.openPointsPage() })
    }

    private fun buildCompactItems(
        listLimit: List<CashbackContentState>,
        userState: UserContentState,
        price: FinancialAmount,
        currencyCode: CurrencyCode,
        stateView: CashbackListStatus
    ): List<Any> = buildList {
        add(CashbackHeader)

        if (!userState.hasPlus) {
            add(createSummaryItem(userState, price, currencyCode))
        }

        listLimit.forEach { item ->
            add(CashbackLimitItem(item, userState, stateView))
        }

        add(CashbackFooter)
        add(CashbackButtonItem { viewModel.openPointsPage() })
    }

    private fun createSummaryItem(
        userState: UserContentState,
        price: FinancialAmount,
        currencyCode: CurrencyCode
    ): CashbackSummaryItem {

        // Falls back to the default locale when the fragment has no context.
        val locale = context?.let { LocaleResolver.resolve(it) } ?: Locale.getDefault()
        // `Currency.getInstance` throws `IllegalArgumentException` if the string is not a known
        // ISO 4217 code.
        val currency = Currency.getInstance(currencyCode.toString())
        val formatPrice = price.formatWithCurrency(locale, currency)
        // A null trial flag counts as not accepted.
        val isTrialAccepted = userState.trialAccepted == true
        // With the trial not accepted, both flags are true. With the trial accepted and a price of
        // 5, `accepted` is true and `notAccepted` is false. With the trial accepted and a zero
        // price, both flags are false.
        val accepted = !isTrialAccepted || price.compare(FinancialAmount.zero) > 0
        val notAccepted = !isTrialAccepted

        return CashbackSummaryItem(accepted, notAccepted, formatPrice)
    }

    private fun setupViews() {
        // The adapter is attached here, before any render submits items to it.
        binding.recycler.adapter = adapter

        binding.ypayCashbackBackButton.setOnClickListener {
            viewModel.onBackPressed()
        }
        // Makes accessibility services announce the back control as a button.
        AccessibilityHelper.setRole(binding.ypayCashbackBackButton, Button::class.java)

        binding.ypayCashbackMainButton.run {
            // The main button is always enabled and, like the back button, only calls
            // `onBackPressed`.
            updateStatus(ButtonState.ENABLED)

            setOnClickListener {
                viewModel.onBackPressed()
            }
            AccessibilityHelper.setRole(this, Button::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Views are wired before limits are requested.
        viewModel.loadLimits()
    }

    override fun render(viewState: CashbackListContentState) {
        super.render(viewState)

        val isUnificatedPayment =
            viewState.userState.paymentMethod is PaymentMethod.Sbp || viewState.userState.paymentMethod is PaymentMethod.NewCard

        val compacts = EnumSet.of(
            CashbackListStatus.PAYMENT,
            CashbackListStatus.LIMIT_INFO,
            CashbackListStatus.LIMIT_REACHED,
        ).contains(viewState.stateView)

        // Branch order matters. LOADING always gives an empty list. Next, an SBP or new-card
        // payment, or PAYMENT_AND_CARD, uses the compact builder whatever the status. For example,
        // LIMIT_INFO with SBP goes here. Only after that are PAYMENT, LIMIT_INFO and LIMIT_REACHED
        // built normally. Any other status shows nothing.
        val itemList = if (viewState.stateView == CashbackListStatus.LOADING) {
            emptyList()
        } else if (isUnificatedPayment || viewState.stateView == CashbackListStatus.PAYMENT_AND_CARD) {
            buildCompactItems(
                listLimit = viewState.listCashbackContentState,
                userState = viewState.userState,
                currencyCode = viewState.currencyCode,
                price = viewState.plusPrice,
                stateView = viewState.stateView,
            )
        } else if (compacts) {
            buildItems(
                listLimit = viewState.listCashbackContentState,
                userState = viewState.userState,
                currencyCode = viewState.currencyCode,
                price = viewState.plusPrice,
                stateView = viewState.stateView,
            )
        } else {
            emptyList()
        }

        // Each render submits the whole list again, so the list always reflects the latest state.
        adapter.submit(itemList)
    }
}
