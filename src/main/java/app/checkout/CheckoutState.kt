/*
 * Two checkout screen states: a loading placeholder sized by an item count, or the loaded order
 * content.
 */
package app.checkout

import app.cart.CartItem
import app.cart.Merchant
import app.settings.CurrencyCode
import com.yandex.pay.inapps.core.finances.FinancialAmount

interface CheckoutState {
    data class ShimmerContent(val itemCount: Int): CheckoutState

    /**
     * The merchant and the split discount may both be absent.
     */
    data class Content(
        val totalAmount: FinancialAmount,
        val orderList: List<CartItem>,
        val currencyCode: CurrencyCode,
        val merchantName: Merchant?,
        val splitDiscountSum: FinancialAmount?,
    ): CheckoutState
}
