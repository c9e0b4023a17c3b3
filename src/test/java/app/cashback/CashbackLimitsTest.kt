/*
 * Exercises CashbackLimitsViewModel over CashbackRepository and SelectedPaymentMethodRepository. A
 * test puts a Cashback into the repository, picks a payment method, calls loadLimits and reads the
 * store's state. The first test fills the repository through RequestRentaRioUseCase against
 * StandInNetwork, then checks navigation and analytics for opening the points page and going back.
 * The last test varies points, earned and limit amounts to pin down which footer status loadLimits
 * picks. The store runs on Dispatchers.Unconfined, so state can be read as soon as each call
 * returns.
 */
package app.cashback

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.auth.OAuthToken
import app.cashback2.CashbackListUseCase
import app.converter.CurrencyCodeConverter
import app.coroutines.CoroutineDispatchers
import app.deeplinks.ExternalLinkDeepLink
import app.navigation5.NavCommand
import app.navigation5.RecordingRouter
import app.metrica.RecordingMetrica
import app.converter.PaymentDataConverter
import app.converter.PaymentMethodsConverter
import app.converter.PaymentRequestConverter
import app.payment.selection.SelectedPaymentMethodRepository
import app.payments2.CardId
import app.repository.CashbackRepository
import app.settings.CurrencyCode
import app.state2.StoreConfig
import app.usecases.RequestRentaRioUseCase
import cashback.Cashback
import cashback.Cashback2
import cashback.MerchantInfo
import cashback.PaymentAmount
import cashback.PaymentData2
import cashback.content.CashbackContentState
import cashback.content.CashbackListContentState.CashbackListStatus
import cashback.content.UserContentState
import checkout.ui.PaymentMethod
import com.yandex.pay.inapps.base.api.MerchantId
import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import navigation.OverlayRoute
import network.currency.CurrencyCodeDto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment.di.StandInNetwork

@RunWith(RobolectricTestRunner::class)
class CashbackLimitsTest {

    private val network = StandInNetwork(RuntimeEnvironment.getApplication())
    private val repository = CashbackRepository()
    private val selected = SelectedPaymentMethodRepository()
    private val metrica = RecordingMetrica()
    /**
     * Overlay navigation is expected to be recorded as a NavToGraph whose rootLink is
     * ExternalLinkDeepLink's route.
     */
    private val navigation = RecordingRouter(mapOf(OverlayRoute::class.java to ExternalLinkDeepLink()))

    private val viewModel = CashbackLimitsViewModel(
        object : StoreConfig {
            // Unconfined runs store work on the calling thread up to its first suspension, so the
            // assertions below need no waiting.
            override val scope = CoroutineScope(Dispatchers.Unconfined)
            override val dispatcher = Dispatchers.Unconfined
        },
        SavedStateHandle(),
        navigation.router,
        selected,
        CashbackListUseCase(repository),
        metrica,
        snackbar.Localizer(),
    )

    @After
    fun tearDown() = network.close()

    @Test
    fun `the limits screen shows the chosen card's points against the month's limit, and opens the points page`() = runBlocking {
        network.session.login(OAuthToken("token-ivan"))
        val request = PaymentData2(MerchantId("merchant-1"), Cashback2.PaymentType.NewCardType, FinancialAmount("700"), CurrencyCode.RUB)
        val useCase = RequestRentaRioUseCase(
            CoroutineDispatchers(),
            PaymentDataConverter()::toPaymentMethod,
            network.api::validateCard,
            PaymentMethodsConverter(CurrencyCodeConverter())::toPaymentMethods,
        )
        // getOrThrow fails the test here if the request did not succeed, rather than on a later
        // and less clear assertion.
        repository.cachedCashback = useCase.run(request).getOrThrow()
        // userState is expected to carry this same selection back.
        selected.selectedPaymentMethod.value = PaymentMethod.Card(CardId("card-1"))

        viewModel.loadLimits()
        val state = viewModel.store.state.value
        // The expected values are what the backend holds for the logged-in user: a limit state of
        // 2980 and 3000, which gives LIMIT_INFO.
        assertEquals(CashbackListStatus.LIMIT_INFO, state.stateView)
        assertEquals(listOf(CashbackContentState(35, 49, CashbackContentState.CashbackLimitState(2980, 3000))), state.listCashbackContentState)
        assertEquals(UserContentState(hasPlus = true, trialAccepted = false, paymentMethod = PaymentMethod.Card(CardId("card-1"))), state.userState)
        assertEquals(CurrencyCode.RUB, state.currencyCode)

        // Navigation commands are read only after the main looper is idled, so anything posted to
        // it has been delivered.
        viewModel.openPointsPage()
        viewModel.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ExternalLinkDeepLink().route, (navigation.commands.first() as NavCommand.NavToGraph).rootLink)
        assertEquals(NavCommand.GoBack, navigation.commands.last())
        // Exactly two events are expected, so opening the points page logs none.
        assertEquals(listOf("cashback_limits_load", "cashback_limits_back"), metrica.events)
    }

    @Test
    fun `the single cashback request flags the bank's card, and names a saved card only by its id`() {
        // Builds only the request object through PaymentRequestConverter; no network call is made.
        fun request(type: Cashback2.PaymentType) =
            PaymentRequestConverter().toPaymentRequest(PaymentData2(MerchantId("merchant-1"), type, FinancialAmount("700"), CurrencyCode.RUB))
        assertEquals(true, request(Cashback2.PaymentType.YaBankType).showYaBank)
        // A saved card's type carries its id, which ends up in cardId with the bank flag off.
        assertEquals(false to "card-1", request(Cashback2.PaymentType.CustomPaymentType("card-1")).let { it.showYaBank to it.cardId })
    }

    /**
     * Replaces the held cashback with a single SbpType entry carrying the given points plus the
     * month's limit and spent amounts, for a user without Plus, then reloads and returns the
     * status the store shows.
     */
    private fun limitFor(points: String, earned: Double, limit: Double): CashbackListStatus {
        repository.cachedCashback = Cashback(
            mapOf(
                Cashback2.PaymentType.SbpType to Cashback2(
                    Cashback2.PaymentType.SbpType,
                    points,
                    false,
                    PaymentAmount("2025-01-01", "2025-01-31", limit = limit, spent = earned, code = CurrencyCodeDto.RUB),
                ),
            ),
            MerchantInfo(reference = null, isPlusUser = false, trialAccepted = null),
            Cashback.Version.V2,
        )
        viewModel.loadLimits()
        return viewModel.store.state.value.stateView
    }

    @Test
    fun `the footer says the limit is reached, near, or shows the payment's points`() {
        // A load before any cashback is held changes nothing and leaves later loads working.
        viewModel.loadLimits()
        // 500 earned of a 500 limit with 0 points is expected to read as reached.
        assertEquals(CashbackListStatus.LIMIT_REACHED, limitFor("0", earned = 500.0, limit = 500.0))
        // 450 earned plus 100 points comes to 550, over the 500 limit, and is expected to read as
        // LIMIT_INFO.
        assertEquals(CashbackListStatus.LIMIT_INFO, limitFor("100", earned = 450.0, limit = 500.0))
        assertEquals(CashbackListStatus.PAYMENT, limitFor("50", earned = 100.0, limit = 500.0))
        // Zero points while still under the limit gives PAYMENT, not LIMIT_REACHED.
        assertEquals(CashbackListStatus.PAYMENT, limitFor("0", earned = 100.0, limit = 500.0))
        // With no monthly limit set only a spent-out zero counts as reached.
        assertEquals(CashbackListStatus.LIMIT_REACHED, limitFor("0", earned = 0.0, limit = 0.0))
        // Same zero limit and zero earned, but 20 points to pay, so the payment's points are
        // shown.
        assertEquals(CashbackListStatus.PAYMENT, limitFor("20", earned = 0.0, limit = 0.0))
    }
}
