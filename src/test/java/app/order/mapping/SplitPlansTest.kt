package app.order.mapping

import app.auth.OAuthToken
import app.converter.CurrencyCodeConverter
import app.converter.ScheduleConverter
import app.coroutines.CoroutineDispatchers
import app.payments.ConstructorId
import app.payments.FeeState
import app.payments.PaymentIncreasedTooltipState
import app.payments.PaymentStatus
import app.payments.PaymentsInterval
import app.payments.PeriodUnit
import app.payments.SplitPayment
import app.settings.CurrencyCode
import app.split.OrderItemStatus
import app.split.SplitPlan
import app.split.SplitPlanAnnotation
import app.split.SplitPlanConstructor
import app.split.SplitPlanPayment
import app.split.SplitPlans
import app.split.SplitPlansRequest
import bnpl.split.BnplSplitPlanFetcher
import com.yandex.pay.inapps.base.api.MerchantId
import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.di.StandInNetwork
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplitPlansTest {

    /**
     * Built on the Robolectric application; tearDown closes it after each test.
     */
    private val network = StandInNetwork(RuntimeEnvironment.getApplication())
    /**
     * Starting tooltip state; the grouping test expects only its first flag to turn true once some
     * payment is increased.
     */
    private val tooltip = PaymentIncreasedTooltipState(false, true, false)

    @After
    fun tearDown() = network.close()

    @Test
    fun `the backend's plans for an order become the split view's plans, each paying the whole order`() = runBlocking {
        // Signs in before the fetcher runs, so the plans request goes out in a signed-in session.
        network.session.login(OAuthToken("token-ivan"))
        val fetcher = BnplSplitPlanFetcher(CoroutineDispatchers(), network.api, CurrencyCodeConverter(), ScheduleConverter())
        val amount = FinancialAmount("1000.01")
        // getOrThrow makes a failed fetch fail the test with the fetch's own exception.
        val plans = fetcher.run(SplitPlansRequest(MerchantId("merchant-1"), CurrencyCode.RUB, amount)).getOrThrow()

        val state = plans.toOrderScreenState(CurrencyCode.RUB, null, tooltip, enabled = true)
        val shown = state.plansState.getAllSplitPlans()
        // Plans keep the order in which the backend sent them, four parts first.
        assertEquals(listOf("split_4_parts", "split_2_parts"), shown.map { it.id })
        // The selected plan is the first one in that order.
        assertEquals("split_4_parts", state.plansState.findSelectedPlan()?.id)
        shown.forEach { plan ->
            assertEquals(amount, FinancialAmount(plan.payments.sumOf { it.amount.getDecimal() }))
            assertEquals(plan.payments.first().amount, plan.firstPaymentAmount)
            assertEquals(FeeState.NoFee, plan.feeState)
        }
        assertEquals(FinancialAmount("250.01"), shown.first().firstPaymentAmount)
        // The first payment of the fetched four-part plan is reported as COMING.
        assertEquals(PaymentStatus.COMING, shown.first().payments.first().status)
        // isEnabled follows the enabled argument passed to toOrderScreenState.
        assertTrue(state.isEnabled)
        assertEquals("RUB", state.splitCurrency.currencyCode)
    }

    /**
     * Each payment is EXPECTED and dated the given number of days after the epoch, so only the
     * gaps between days matter.
     */
    private fun payment(amount: String, day: Int) =
        SplitPlanPayment(OrderItemStatus.EXPECTED, FinancialAmount(amount), Date(TimeUnit.DAYS.toMillis(day.toLong())))

    /**
     * Every hand-built plan has a loan of 100 and a term of 1 month, and has no fee unless one is
     * given.
     */
    private fun plan(name: String, firstPay: Boolean, vararg payments: SplitPlanPayment, fee: String = "0") =
        SplitPlan(
            SplitPlanAnnotation(loan = FinancialAmount("100"), fee = FinancialAmount(fee)),
            SplitPlanConstructor(name),
            payments.toList(),
            isFirstPayRequired = firstPay,
            months = 1,
            promoId = null,
        )

    @Test
    fun `plans are grouped by whether the first payment is due now, and only a first payment over 10 more counts as increased`() {
        // Plan a does not require a first payment, and its first payment exceeds the next by 110 −
        // 99.5 = 10.5.
        val a = plan("a", false, payment("110", 0), payment("99.5", 30))
        // Plan b requires a first payment, which exceeds the next by exactly 60 − 50 = 10.
        val b = plan("b", true, payment("60", 0), payment("50", 30))
        val c = plan("c", false, payment("50", 0), payment("50", 30))
        val state = SplitPlans(null, listOf(a, b, c)).toOrderScreenState(CurrencyCode.RUB, null, tooltip)

        val containers = state.plansState.planContainers
        // The container of plans that require a first payment comes first even though b is second
        // in the list. Each container's root is the first plan of its group in list order.
        assertEquals(listOf("b", "a"), containers.map { it.rootSplitPlan.id })
        assertEquals(listOf(listOf("b"), listOf("a", "c")), containers.map { c -> c.nestedPlans.map { it.id } })
        // The selected plan is the first of the backend's list, whichever container it lands in.
        assertEquals("a", state.plansState.selectedConstructor?.value)
        // Plan b is not flagged, because its 10 difference is not over 10.
        assertEquals(listOf(false, false), containers[0].rootSplitPlan.payments.map { it.isIncreased })
        // Plan a's 10.5 difference flags its first payment; its second payment stays unflagged.
        assertEquals(listOf(true, false), containers[1].rootSplitPlan.payments.map { it.isIncreased })
        // Only the first tooltip flag changes, because one payment was flagged.
        assertTrue(state.paymentIncreasedTooltipState == PaymentIncreasedTooltipState(true, true, false))

        val exactlyTen = SplitPlans(null, listOf(plan("d", true, payment("60", 0), payment("50", 30))))
        val notIncreased = exactlyTen.toOrderScreenState(CurrencyCode.RUB, null, tooltip)
        assertFalse(notIncreased.plansState.planContainers.single().rootSplitPlan.payments.first().isIncreased)
    }

    @Test
    fun `a plan's next payment, fee and remaining span follow from its payments`() {
        // Builds a screen-level plan directly. Payment i costs 10 + i and falls on the i-th given
        // day, so the amounts are 10, 11, 12 and so on.
        fun uiPlan(vararg days: Int, firstPay: Boolean = true, fee: String = "0") = app.payments.SplitPlan(
            ConstructorId("p"),
            FinancialAmount(fee),
            FinancialAmount("100"),
            days.mapIndexed { i, day ->
                SplitPayment(PaymentStatus.EXPECTED, FinancialAmount("${10 + i}"), Date(TimeUnit.DAYS.toMillis(day.toLong())), false)
            },
            isFirstPayRequired = firstPay,
            termInMonths = 1,
            promoId = null,
        )

        // The interval covers the span from the counted first payment to the last one: 28 days
        // reads as 1 month.
        assertEquals(PaymentsInterval(1, PeriodUnit.MONTHS), uiPlan(0, 14, 28).interval)
        assertEquals(PaymentsInterval(1, PeriodUnit.MONTHS), uiPlan(0, 30).interval)
        assertEquals(PaymentsInterval(2, PeriodUnit.MONTHS), uiPlan(0, 45).interval)
        assertEquals(PaymentsInterval(2, PeriodUnit.WEEKS), uiPlan(0, 14).interval)
        assertEquals(PaymentsInterval(6, PeriodUnit.DAYS), uiPlan(0, 6).interval)

        // Without a required first payment, the first payment is skipped. The next amount is then
        // the second payment's 11, and the span runs from day 7 to day 14, giving 1 week.
        val later = uiPlan(0, 7, 14, firstPay = false)
        assertEquals(FinancialAmount("11"), later.firstPaymentAmount)
        assertEquals(PaymentsInterval(1, PeriodUnit.WEEKS), later.interval)
        // With one payment that is not required, there is no next payment and the span is 0 days.
        assertEquals(null, uiPlan(0, firstPay = false).firstPaymentAmount)
        assertEquals(PaymentsInterval(0, PeriodUnit.DAYS), uiPlan(0, firstPay = false).interval)

        assertEquals(FeeState.Fee(FinancialAmount("5")), uiPlan(0, 30, fee = "5").feeState)
    }
}
