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
import cashback.CashbackItem
import cashback.content.CashbackListContentState
import cashback.content.toCashbackContentState
import cashback.content.UserContentState
import app.cashback2.CashbackListUseCase
import app.formatting.toLanguage
import app.locale.currentLocale
import app.metrica.MetricaReporter
import app.navigation2.Router
import app.navigation3.BundleConverter
import app.payment.selection.SelectedPaymentMethodRepository
import app.settings.CurrencyCode
import snackbar.Localizer
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import com.yandex.pay.inapps.core.finances.FinancialAmount
import navigation.OverlayRoute
import ui.mvi.RouterViewModel
import viewmodel.ViewModelArgs

internal class CashbackLimitsViewModel(
    storeConfig: StoreConfig,
    private val savedStateHandle: SavedStateHandle,
    router: Router,
    private val selectedPaymentMethodRepository: SelectedPaymentMethodRepository,
    private val getCashbackLimitsUseCase: CashbackListUseCase,
    private val metrica: MetricaReporter,
    private val snackbarDataEmitter: Localizer,
) : RouterViewModel<CashbackListContentState, Any>(
    initialState = CashbackListContentState.createInitialState(),
    storeConfig = storeConfig,
    router = router
) {
    interface Navigator : ViewModelArgs.ScreenDependencies

    fun onBackPressed() {
        // The event is sent before navigating, so it is recorded even though the screen is
        // leaving.
        metrica.sendEvent(CashbackLimitsBackEvent)
        router.goBack()
    }

    fun loadLimits() {
        collectIntents {
            metrica.sendEvent(CashbackLimitsLoadEvent)
            val paymentMethod = selectedPaymentMethodRepository.selectedPaymentMethod.value

            // The first entry supplies the balance shown in the user header; nothing is applied if
            // the use case returns no entries.
            val userLimit = getCashbackLimitsUseCase.listCashbacks(paymentMethod).firstOrNull()
                ?: return@collectIntents
            val userState = UserContentState(
                hasPlus = userLimit.isPlus,
                trialAccepted = userLimit.trialAccepted,
                paymentMethod = paymentMethod
            )

            // Sorted ascending by cashback amount; sortedWith is stable, so entries with equal
            // amounts keep the use case's order.
            val cashbackList = getCashbackLimitsUseCase.listCashbacks(paymentMethod)
                .sortedWith(AmountComparator())
                .map { it.toCashbackContentState() }

            val defaultAccent = FinancialAmount.zero
            // A missing "currency_code" entry falls back to RUB, while an unknown name makes
            // valueOf throw IllegalArgumentException.
            val currencyCode = savedStateHandle.get<String>("currency_code")
                ?.let { CurrencyCode.valueOf(it) }
                ?: CurrencyCode.RUB

            // Limits, list, user header, accent and currency are written in one copy, so the state
            // never holds a mix of old and new values.
            emitState {
                state.copy(
                    stateView = userLimit.toLimitState(),
                    listCashbackContentState = cashbackList,
                    userState = userState,
                    plusPrice = defaultAccent,
                    currencyCode = currencyCode
                )
            }
        }
    }

    fun openPointsPage() {
        router.navigate(
            route = OverlayRoute::class.java,
            args = mapOf("url" to BundleConverter.stringValue(buildPointsUrl()))
        )
    }

    private fun buildPointsUrl(): String {
        // The current locale's language fills the %s query value.
        return POINTS_URL.format(currentLocale().toLanguage().code)
    }

    // Picks which footer to show depending on how close the user is to the monthly points limit.
    private fun CashbackItem.toLimitState(): CashbackListContentState.CashbackListStatus {
        return when {
            // Example: availablePoints 0, currentPoints 500, maxMonthlyPoints 500 gives
            // LIMIT_REACHED. With a max of 0, any available count at or below 0 also lands here
            // once currentPoints is at least 0.
            percent <= 0 && amount.min >= amount.max ->
                CashbackListContentState.CashbackListStatus.LIMIT_REACHED

            // Example: available 100, current 450, max 500 sums to 550 ≥ 500, giving LIMIT_INFO;
            // available 50, current 100 sums to 150, falling through to PAYMENT. A zero max never
            // matches here.
            percent + amount.min >= amount.max && amount.max > 0 ->
                CashbackListContentState.CashbackListStatus.LIMIT_INFO

            else -> CashbackListContentState.CashbackListStatus.PAYMENT
        }
    }

    /**
     * Orders limits ascending by their points using compareValues.
     */
    private class AmountComparator : Comparator<CashbackItem> {
        override fun compare(o1: CashbackItem, o2: CashbackItem): Int {
            return compareValues(o1.percent, o2.percent)

        }
    }

    companion object {
        private const val POINTS_URL = "https://legal.example/points/?lang=%s"
    }
}
