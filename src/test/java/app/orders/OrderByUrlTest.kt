package app.orders

import app.auth.OAuthToken
import app.coroutines.CoroutineDispatchers
import app.coroutines.ScopeProvider
import app.orders.paymenturl.GetOrderByUrlInteractor
import app.settings.CurrencyCode
import app.usecase4.BackendUseCaseWrapper
import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.PaymentMethodType
import payment.di.CoreModule
import payment.di.StandInNetwork

@RunWith(RobolectricTestRunner::class)
class OrderByUrlTest {

    /**
     * tearDown closes it after each test.
     */
    private val network = StandInNetwork(RuntimeEnvironment.getApplication())

    private val loader = CoreModule().provideOrderLoader(CoroutineDispatchers(), network.api)
    private val interactor = GetOrderByUrlInteractor(ScopeProvider(), BackendUseCaseWrapper(loader))

    @After
    fun tearDown() = network.close()

    @Test
    fun `the order behind a payment URL is loaded once with its cart and split discount`() = runBlocking {
        network.session.login(OAuthToken("token-ivan"))
        val request = OrderDetailsRequest("https://pay.stand-in/l/order-1", OAuthToken("token-ivan"), null)

        val order = interactor.getData(request).await().getOrThrow()
        // The second request for the same URL yields an order equal to the first.
        assertEquals(order, interactor.getData(request).await().getOrThrow())
        // Exactly one request reached the backend, so the second answer did not come from a new
        // call.
        assertEquals(1, network.backend.received.size)

        assertEquals("order-1", order.orderId.value)
        assertEquals(CurrencyCode.RUB, order.currencyCode)
        assertEquals(setOf(PaymentMethodType.CARD, PaymentMethodType.SBP, PaymentMethodType.SPLIT), order.paymentMethods)
        assertEquals(listOf("Green tea", "Tea cup"), order.cart.items.map { it.title })
        assertEquals("2", order.cart.items.first().quantity.count)
        // Two items give 300.00, that is 150.00 each, leaving 400.00 of the 700.00 cart total for
        // the tea cup.
        assertEquals(FinancialAmount("300.00"), order.cart.items.first().total)
        assertEquals(FinancialAmount("700.00"), order.cart.total)
        assertNull(order.requiredFields)

        // The !! fails the test with a NullPointerException if the order has no discount details.
        val split = order.discountDetails!!
        assertEquals("split-5", split.methods.discountMethod?.discountSlug?.value)
        // 35.00 is 5% of the 700.00 cart.
        assertEquals(FinancialAmount("35.00"), split.discountInfo.value?.amount?.value)
    }
}
