/*
 * Drives the cashback limits screen. loadLimits reads the selected payment method, fetches limits
 * from the use case, builds the balance header, sorted list and footer status, then applies them
 * in one reducer call. Back and points-page actions go through the router. Only back and load send
 * metrica events.
 */
package app.cashback

import analytics.event.CashbackLimitsBackEvent
import analytics.event.CashbackLimitsLoadEvent
import androidx.lifecycle.SavedStateHandle
import app.cashback.model.CashbackLimit
import cashback.content.CashbackContentStateMapper
import cashback.content.CashbackListContentState
import cashback.content.UserContentState
import app.cashback2.CashbackListUseCase
import app.formatting.toLanguage
import app.locale.currentLocale
import app.metrica.MetricaReporter
import app.navigation2.Router
import app.navigation3.encodeBundleParam
import app.payment.selection.SelectedPaymentMethodRepository
import app.screens.Screen
import app.settings.CurrencyCode
import snackbar.Localizer
import app.state2.StoreConfig
import app.state2.launchWithParams
import app.state2.reducer
import com.yandex.pay.inapps.core.finances.FinancialAmount
import navigation.OverlayRoute
import ui.mvi.RouterViewModel

internal class CashbackLimitsViewModel(
    storeConfig: StoreConfig,
    private val savedStateHandle: SavedStateHandle,
    router: Router,
    private val selectedPaymentMethodRepository: SelectedPaymentMethodRepository,
    private val getCashbackLimitsUseCase: CashbackListUseCase,
    private val metrica: MetricaReporter,
    private val snackbarDataEmitter: Localizer,
) : RouterViewModel<CashbackListContentState>(
    initialState = CashbackListContentState.initial(),
    config = storeConfig,
    router = router
) {
    interface Navigator : Screen.ScreenDependencies

    fun onBackPressed() {
        // The event is sent before navigating, so it is recorded even though the screen is
        // leaving.
        metrica.sendEvent(CashbackLimitsBackEvent)
        router.goBack()
    }

    fun loadLimits() {
        launchWithParams {
            metrica.sendEvent(CashbackLimitsLoadEvent)
            val paymentMethod = selectedPaymentMethodRepository.selectedPaymentMethod.value

            // The first entry supplies the balance shown in the user header; first() throws if the
            // use case returns no entries.
            val userLimit = getCashbackLimitsUseCase.getLimits(paymentMethod).first()
            val userState = UserContentState(
                availableBalance = userLimit.balance.available,
                localizedBalance = userLimit.balance.localized,
                paymentMethod = paymentMethod
            )

            // Sorted ascending by cashback amount; sortedWith is stable, so entries with equal
            // amounts keep the use case's order.
            val cashbackList = getCashbackLimitsUseCase.getLimits(paymentMethod)
                .sortedWith(AmountComparator())
                .map { CashbackContentStateMapper.map(it) }

            val defaultAccent = FinancialAmount.zero
            // A missing "currency_code" entry falls back to RUB, while an unknown name makes
            // valueOf throw IllegalArgumentException.
            val currencyCode = savedStateHandle.get<String>("currency_code")
                ?.let { CurrencyCode.valueOf(it) }
                ?: CurrencyCode.RUB

            // Limits, list, user header, accent and currency are written in one copy, so the state
            // never holds a mix of old and new values.
            reducer {
                state.copy(
                    limitState = userLimit.toLimitState(),
                    cashbackList = cashbackList,
                    userState = userState,
                    accentCashback = defaultAccent,
                    currencyCode = currencyCode
                )
            }
        }
    }

    fun openPointsPage() {
        router.navigate(
            route = OverlayRoute::class.java,
            params = mapOf("url" to buildPointsUrl().encodeBundleParam())
        )
    }

    private fun buildPointsUrl(): String {
        // The current locale's language fills the %s query value.
        return POINTS_URL.format(currentLocale().toLanguage())
    }

    // Picks which footer to show depending on how close the user is to the monthly points limit.
    private fun CashbackLimit.toLimitState(): CashbackListContentState.CashbackListStatus {
        return when {
            // Example: availablePoints 0, currentPoints 500, maxMonthlyPoints 500 gives
            // LIMIT_REACHED. With a max of 0, any available count at or below 0 also lands here
            // once currentPoints is at least 0.
            availablePoints <= 0 && limits.currentPoints >= limits.maxMonthlyPoints ->
                CashbackListContentState.CashbackListStatus.LIMIT_REACHED

            // Example: available 100, current 450, max 500 sums to 550 ≥ 500, giving LIMIT_INFO;
            // available 50, current 100 sums to 150, falling through to PAYMENT. A zero max never
            // matches here.
            availablePoints + limits.currentPoints >= limits.maxMonthlyPoints && limits.maxMonthlyPoints > 0 ->
                CashbackListContentState.CashbackListStatus.LIMIT_INFO

            else -> CashbackListContentState.CashbackListStatus.PAYMENT
        }
    }

    /**
     * Orders limits ascending by cashback.amount using compareValues.
     */
    private class AmountComparator : Comparator<CashbackLimit> {
        override fun compare(o1: CashbackLimit, o2: CashbackLimit): Int {
            return compareValues(o1.cashback.amount, o2.cashback.amount)
        }
    }

    companion object {
        private const val POINTS_URL = "https://legal.example/points/?lang=%s"
    }
}
