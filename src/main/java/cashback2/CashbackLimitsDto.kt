/*
 * Holds one period's cashback limits: the dates and amounts stay raw strings, and the currency is
 * decoded into CurrencyCode.
 */
package cashback2

import app.settings.CurrencyCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name fixes the descriptor name regardless of this class's package.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.cashback.CashbackLimitsDto")
data class CashbackLimitsDto(
    @SerialName("period_start")
    val periodStart: String,
    @SerialName("period_end")
    val periodEnd: String,
    @SerialName("spending_limit")
    val spendingLimit: String,
    @SerialName("spent")
    val spent: String,
    @SerialName("currency")
    val currency: CurrencyCode,
)
