/*
 * Groups the cashback list state: a status, the per-entry cashback states, the user state, a price
 * and a currency code. A companion supplies the starting value.
 */
package cashback.content

import app.settings.CurrencyCode
import checkout.ui.PaymentMethod
import com.yandex.pay.inapps.core.finances.FinancialAmount

data class CashbackListContentState(
    val stateView: CashbackListStatus,
    val listCashbackContentState: List<CashbackContentState>,
    val userState: UserContentState,
    val plusPrice: FinancialAmount,
    val currencyCode: CurrencyCode,
) {

    enum class CashbackListStatus {
        LOADING,
        PAYMENT,
        PAYMENT_AND_CARD,
        LIMIT_INFO,
        LIMIT_REACHED,
    }

    companion object CashbackListStateFactory {

        /**
         * The starting value is LOADING with an empty list, hasPlus and trialAccepted both false,
         * a new-card payment method, a zero price and RUB. Keep these defaults non-null, since
         * none of these fields is nullable.
         */
        fun createInitialState(): CashbackListContentState {
            return CashbackListContentState(
                stateView = CashbackListStatus.LOADING,
                listCashbackContentState = emptyList(),
                userState = UserContentState(
                    trialAccepted = false,
                    hasPlus = false,
                    paymentMethod = PaymentMethod.NewCard
                ),
                plusPrice = FinancialAmount.zero,
                currencyCode = CurrencyCode.RUB,
            )
        }
    }
}
