/*
 * A discount of a cart: its id, amount and description.
 */
package app.cart

import com.yandex.pay.inapps.core.finances.FinancialAmount

data class Discount(
    val discountId: String,
    val amount: FinancialAmount,
    val description: String,
)
