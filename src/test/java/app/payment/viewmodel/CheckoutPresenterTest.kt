package app.payment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.payments2.CardId
import app.summary.SummaryItemStateView
import checkout.ui.BottomBarState
import checkout.ui.PaymentContentState
import checkout.ui.PaymentMethod
import com.yandex.pay.inapps.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pay.host.PayHost
import plus.PlusLimitState
import server.BackendState
import server.Seed
import java.math.BigDecimal

/** The checkout presenter as the payment sheet starts it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class CheckoutPresenterTest {

    /** The presenter that the sheet made on the payment graph (none is made here). */
    private fun PayHost.presenter(): PaymentViewModel {
        val entry = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first()
            .navController.getBackStackEntry(R.id.payment_graph)
        return ViewModelProvider(entry, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = error("the sheet did not start the checkout presenter")
        })[PaymentViewModel::class.java]
    }

    @Test
    fun summaryCashbackAndButtonTextFollowTheUsersDefaultCard() = PayHost().use { host ->
        // order-1: 2 x 150.00 + 400.00, by card, SBP or split; Ivan's default card is card-1, and
        // he has 2980 of his 3000 monthly points.
        host.start(host.intent("checkout-1", "merchant-1", "https://pay.stand-in/l/order-1"))
        host.tap("Sign in as ivan@example.org")
        host.settle()

        val state = host.presenter().store.state.value
        val content = state.contentState
        assertEquals(PaymentContentState.StateView.CONTENT, content.stateView)
        assertEquals(PaymentMethod.Card(CardId("card-1")), content.selectedPaymentMethod)
        assertEquals("Shop merchant-1", content.summaryState.merchantName)
        assertEquals(0, content.summaryState.orderSum.getValue().compareTo(BigDecimal("700")))
        assertEquals(3, content.summaryState.countProducts)
        // Split takes 5% off: the summary keeps the split sum, not chosen yet.
        assertEquals(0, content.summaryState.discountsMap.getValue(SummaryItemStateView.DiscountType.SPLIT).discountedOrderSum.getValue().compareTo(BigDecimal("665")))
        assertEquals(null, content.summaryState.selectedDiscountType)
        // Both split plans are offered behind the switch, which is off: the button pays in full.
        assertEquals(2, content.splitViewState!!.plansState.getAllSplitPlans().size)
        assertFalse(content.splitViewState!!.isEnabled)
        assertEquals(BottomBarState.ButtonClickText.PAY, state.bottomBarState.buttonClickText)
        assertEquals(BottomBarState.ButtonState.ENABLED, state.bottomBarState.buttonState)
        assertTrue(state.bottomBarState.isPlusViewVisible)
        // 5% of 700.00 by card is 35 points, which reach the monthly limit.
        assertEquals(PlusLimitState(PlusLimitState.LimitType.ALMOST_LIMIT, 35, "1001", isEnabled = true), state.bottomBarState.plusPointsState)
        // 3% by SBP: 21 points, on top of the price.
        assertEquals(21, content.sbpTokensState.cashback.price)
    }

    @Test
    fun aSplitOfferWithoutTheSwitchIsOnAndTheButtonChecksOut() = PayHost().use { host ->
        // Only split is offered, so the plans come without a switch and split is on.
        val url = "https://pay.stand-in/l/order-split"
        val items = listOf(Seed.Item("tea-1", "Green tea", 1, "1000.00"))
        synchronized(host.backend.state) {
            host.backend.state.orders["order-split"] = BackendState.Order(Seed.Order("order-split", url, "merchant-1", "RUB", items, listOf("SPLIT"), 5))
        }
        host.start(host.intent("checkout-2", "merchant-1", url))
        host.tap("Sign in as ivan@example.org")
        host.settle()

        val state = host.presenter().store.state.value
        val split = state.contentState.splitViewState!!
        assertTrue(split.isEnabled)
        assertEquals("split_4_parts", split.plansState.findSelectedPlan()!!.constructorId.value)
        assertEquals(BottomBarState.ButtonClickText.CHECKOUT, state.bottomBarState.buttonClickText)
        assertEquals(BottomBarState.LegalTextType.DefaultSplit(withDiscount = true), state.bottomBarState.legalTextType)
        assertFalse(state.bottomBarState.isPlusViewVisible)
        assertEquals(SummaryItemStateView.DiscountType.SPLIT, state.contentState.summaryState.selectedDiscountType)
    }
}
