/*
 * Serializable cashback payload whose amounts stay as strings, with SerialName mapping snake_case
 * keys to the properties.
 */
package app.cashback5

import cashback2.CashbackLimitsDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field except cashbackLimits is required when decoding.
 */
@Serializable
data class CashbackDto(
    val amount: String,
    val category: String,
    @SerialName("cashback_limits") val cashbackLimits: CashbackLimitsDto? = null,

    @SerialName("yabank_amount") val yaBankAmount: String,
    @SerialName("total_cashback_amount") val totalCashbackAmount: String,
    @SerialName("sbp_category") val sbpCategory: String,
    @SerialName("sbp_amount") val sbpTotalAmount: String,
)
