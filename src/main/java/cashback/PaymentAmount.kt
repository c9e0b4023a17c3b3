/*
 * A monthly cashback limit: its period, the points allowed and the points spent in it.
 */
package cashback

import network.currency.CurrencyCodeDto

data class PaymentAmount(
    val fromDate: String,
    val toDate: String,
    val limit: Double,
    val spent: Double,
    val code: CurrencyCodeDto,
)
