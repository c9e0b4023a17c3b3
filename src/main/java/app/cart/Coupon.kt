/*
 * A coupon applied to a cart: its value, status and description.
 */
package app.cart

import com.yandex.pay.inapps.core.finances.FinancialAmount

data class Coupon(
    val value: FinancialAmount,
    val status: String?,
    val description: String?,
)
