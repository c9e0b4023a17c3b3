/*
 * Groups the merchant, total amount, currency, line items and an optional split discount into one
 * cart value.
 */
package app.cart

import app.settings.CurrencyCode
import com.yandex.pay.inapps.core.finances.FinancialAmount

data class CartInfo(
    val merchant: Merchant,
    val amount: FinancialAmount,
    val currencyCode: CurrencyCode,
    val items: List<CartItem>,
    val splitDiscount: SplitDiscount?,
)
