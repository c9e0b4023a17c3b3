/*
 * Runs the payment API against the network built in setUp, signed in before each test and closed
 * after it. Each test drives real data sources and use cases over the api and checks their results
 * along with what the backend received or recorded. The cases cover order lookup and its logging,
 * decoded error answers, sign-out on a 403, card and split payments with polling and TFA codes,
 * binding a session to an order, bank logos without signing in, and saving user settings. Outcomes
 * are steered by setting and reading the backend's state directly, such as paymentsSucceed and
 * orders.
 */
package app.network2

import api.error.BadRequestError
import app.auth.AuthState
import app.auth.OAuthToken
import app.contacts2.UserInfoRequest
import app.converter.CardInfoConverter
import app.converter.NameConverter
import app.network.sources.BankLogosSource
import app.payment4.BankLogo
import app.coroutines.CoroutineDispatchers
import app.network.errors.NetworkRequestException
import app.network.redirect.PaymentUrlMetaInfoDto
import app.payment4.PaymentTokenId
import app.paymentlink.requests.PaymentUrlMetaRequest
import app.payments2.CardId
import app.remote.PaymentRemoteDataSource
import app.remote.TokenRemoteDataSource
import app.request.GetOrderByUrlRequest
import app.orderdetails.PaymentStatusAction
import com.yandex.pay.inapps.base.api.bolt.PaymentData
import com.yandex.pay.inapps.core.finances.FinancialAmount
import data.remote.RemoteSettingsSaver
import data.remote.RemoteUserSettingsRepository
import kotlinx.coroutines.runBlocking
import network.models.BrowserDataDto
import network.models.ContactId
import network.models.GetOrderByUrlQueryParamsDto
import network.models.GetOrderByUrlRequestDto
import network.models.StartTrxRequestDto
import network.models.TrxDto
import network.request.ApiRequestUseCase
import params.ApiRequestParams
import payment.PaymentMethodType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.di.StandInNetwork
import payment.transaction.TransactionId
import polling.PollingStep
import settings.UserSettings
import tfa.SplitCheckTfaCodeParams

@RunWith(RobolectricTestRunner::class)
class PaymentApiTest {

    private lateinit var network: StandInNetwork
    /**
     * A getter, so it always reads the api of the network built for the current test.
     */
    private val api get() = network.api
    private val dispatchers = CoroutineDispatchers()
    private val orderUrl = "https://pay.stand-in/l/order-1"

    @Before
    fun setUp() = runBlocking {
        network = StandInNetwork(RuntimeEnvironment.getApplication())
        // login is a suspend call, hence runBlocking, and every test starts signed in.
        network.session.login(OAuthToken("token-ivan"))
    }

    @After
    fun tearDown() = network.close()

    private fun orderRequest(url: String) =
        GetOrderByUrlRequest(GetOrderByUrlRequestDto(OAuthToken("token-ivan"), GetOrderByUrlQueryParamsDto(url)))

    /**
     * Starts a card payment for order-1 with card-1 and returns its transaction; a
     * splitConstructor makes it a split payment.
     */
    private suspend fun pay(splitConstructor: String? = null): TrxDto = api.startTransaction(
        "order-1",
        StartTrxRequestDto(
            cardId = CardId("card-1"),
            sbpTokenId = null,
            browserDataDto = BrowserDataDto(1080, 1920, 1080, 1800, -180, 24, "ru", false),
            challengeReturnPath = "app://return",
            splitConstructor = splitConstructor,
            isCredlim = false,
            isPrepayment = false,
            isIFrameless = true,
            isNewCardPayment = false,
        ),
    ).getOrThrow().transaction

    /**
     * Keeps polling while the status is TFA_CHALLENGE or NEW and stops on any other status,
     * returning the last transaction read.
     */
    private suspend fun poll(id: TransactionId): TrxDto = api.pollTransaction(id) {
        if (it.transaction.status == "TFA_CHALLENGE" || it.transaction.status == "NEW") PollingStep.Retry else PollingStep.Done
    }.getOrThrow().transaction

    /**
     * Asks PaymentStatusAction whether the order behind orderUrl is paid, passing that URL as the
     * payment data.
     */
    private suspend fun isPaid(): Boolean =
        PaymentStatusAction(dispatchers, { PaymentData.PaymentUrlFlowData(orderUrl) }, api).run(Unit).getOrThrow()

    @Test
    fun `the order behind a payment URL comes from the backend, logged`() = runBlocking {
        val order = api.getOrderByUrl(orderRequest(orderUrl)).getOrThrow().details

        assertEquals("order-1", order.orderId)
        assertEquals(FinancialAmount("700.00"), order.cart.total?.amount)
        assertEquals(listOf("CARD", "SBP", "SPLIT"), order.paymentMethodRules.availablePaymentMethods)
        assertEquals(listOf("get_order_by_url"), network.logged)
    }

    @Test
    fun `an error answer is decoded into the request's failure`() = runBlocking {
        // An unknown link gets a 400 answer; the cast fails the test if the failure is of another
        // type.
        val failure = api.getOrderByUrl(orderRequest("https://pay.stand-in/l/none")).exceptionOrNull()
            as NetworkRequestException.ServerErrorDetailsException

        assertEquals(400, failure.code)
        assertTrue(failure.details is BadRequestError)
        assertTrue(failure.requestId.startsWith("req-"))
        assertEquals(listOf("get_order_by_url"), network.logged)
    }

    @Test
    fun `a 403 signs the user out, and no signed request is sent after it`() = runBlocking {
        // Logs in again with a different token, which the backend answers with 403.
        network.session.login(OAuthToken("token-stolen"))

        val forbidden = api.fetchUserInfo(UserInfoRequest()).exceptionOrNull()
        assertEquals(403, (forbidden as NetworkRequestException.ServerErrorDetailsException).code)
        assertEquals(AuthState.Unauthorized, network.session.currentAuthState())
        assertNull(network.tokenFile.getToken())

        // The number of requests the backend has received so far. It must not grow, because with
        // no token left the next call fails as an OkHttpFlowException without reaching the
        // backend.
        val sent = network.backend.received.size
        assertTrue(api.fetchUserInfo(UserInfoRequest()).exceptionOrNull() is NetworkRequestException.OkHttpFlowException)
        assertEquals(sent, network.backend.received.size)
    }

    @Test
    fun `a card payment ends not paid unless the test pays`() = runBlocking {
        // By default the backend rejects card payments, so the polled transaction ends FAILED with
        // AUTHORIZATION_REJECT and the order is not paid.
        val unpaid = poll(pay().transactionId)
        assertEquals("FAILED", unpaid.status)
        assertEquals("AUTHORIZATION_REJECT", unpaid.reasonCode)
        assertEquals(false, isPaid())

        // Switches the backend to accept payments, so a new transaction ends CHARGED and the order
        // counts as paid.
        network.backend.state.paymentsSucceed = true
        assertEquals("CHARGED", poll(pay().transactionId).status)
        assertEquals(true, isPaid())
        assertEquals(
            "order-1",
            api.request(PaymentUrlMetaRequest(PaymentUrlMetaInfoDto(orderUrl))).getOrThrow().orderToken,
        )
    }

    @Test
    fun `a split payment waits for the TFA code, and a wrong code costs an attempt`() = runBlocking {
        val trx = TransactionId(pay(splitConstructor = "split_4_parts").transactionId.value)
        val submit = PaymentRemoteDataSource(dispatchers, api)

        // A wrong code: afterwards the challenge state is submitted and submitBudget is 2.
        submit.run(SplitCheckTfaCodeParams(trx, "0000")).getOrThrow()
        val waiting = api.pollTransaction(trx) { PollingStep.Done }.getOrThrow().transaction
        assertEquals("submitted", waiting.splitTfaChallengeParams?.state)
        assertEquals(2, waiting.splitTfaChallengeParams?.submitBudget)

        // Running TokenRemoteDataSource on the transaction leaves retryBudget at 2.
        TokenRemoteDataSource(dispatchers, api).run(trx).getOrThrow()
        assertEquals(2, api.pollTransaction(trx) { PollingStep.Done }.getOrThrow().transaction.splitTfaChallengeParams?.retryBudget)

        // The returned operation id finds this code's operation among the transaction's
        // operations. That operation reports finished, even though the transaction as a whole ends
        // FAILED.
        val operation = submit.run(SplitCheckTfaCodeParams(trx, "1234")).getOrThrow()
        val done = poll(trx)
        assertEquals("FAILED", done.status)
        assertEquals("finished", done.operations?.single { it.operationId.value == operation.value }?.status)
    }

    @Test
    fun `binding the session to an order records the method, and an unknown order is refused`() = runBlocking {
        val binding = ApiRequestUseCase(dispatchers, api)
        val shown = listOf(ApiRequestParams.Item("split-5"))

        // Binding order-1 with SBP records SBP as its bound method, while order-9 is not known to
        // the backend and the call fails.
        binding.run(ApiRequestParams("order-1", PaymentMethodType.SBP, shown)).getOrThrow()
        assertEquals("SBP", network.backend.state.orders.getValue("order-1").boundMethod)
        assertTrue(binding.run(ApiRequestParams("order-9", PaymentMethodType.CARD, shown)).isFailure)
    }

    @Test
    fun `bank logos come without signing in, each bank with the logos it has`() = runBlocking {
        // Signed out, so the request goes without a token.
        network.session.logout()
        val logos = BankLogosSource(dispatchers, NameConverter(), api).run(Unit).getOrThrow()

        // TINKOFF comes with its first logo set and the second null, and only these two banks come
        // back.
        assertEquals(BankLogo("https://logos.stand-in/tinkoff-short.png", null), logos["TINKOFF"])
        assertEquals(setOf("SBERBANK", "TINKOFF"), logos.keys)
    }

    @Test
    fun `saved settings are read back, and a card the user lacks is refused`() = runBlocking {
        val converter = CardInfoConverter()
        val saved = UserSettings(
            cardId = PaymentTokenId("card-1"),
            address = null,
            shippingContact = ContactId("contact-1"),
            billingContact = null,
            isOnboarded = true,
            email = "new@example.org",
        )

        // Saving returns the settings as saved, and reading them back gives the same value.
        assertEquals(saved, RemoteSettingsSaver(dispatchers, api, converter).run(saved).getOrThrow())
        assertEquals(saved, RemoteUserSettingsRepository(dispatchers, converter, api).run(Unit).getOrThrow())

        // A card id the user does not have is answered with 400.
        val refused = RemoteSettingsSaver(dispatchers, api, converter).run(saved.copy(cardId = PaymentTokenId("card-9")))
        assertEquals(400, (refused.exceptionOrNull() as NetworkRequestException.ServerErrorDetailsException).code)
    }
}
