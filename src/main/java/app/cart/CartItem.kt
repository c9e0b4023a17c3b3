/*
 * Models cart lines as a sealed hierarchy in which each subclass passes a fixed type code to the
 * base: 0 for product, 1 for service, 2 for gift.
 */
package app.cart

import app.settings.CurrencyCode
import com.yandex.pay.inapps.core.finances.FinancialAmount

sealed class CartItem(
    val amount: FinancialAmount,
    val currencyCode: CurrencyCode,
    val type: Int,
    val quantity: CartItemQuantity? = null,
    private val label: String? = null
) {
    /**
     * Only products carry a quantity; service and gift items leave it null, and their name may be
     * null.
     */
    class ProductItem(val name: String, amount: FinancialAmount, currencyCode: CurrencyCode, quantity: CartItemQuantity) :
        CartItem(amount, currencyCode, 0, quantity)

    class ServiceItem(val name: String?, amount: FinancialAmount, currencyCode: CurrencyCode) :
        CartItem(amount, currencyCode, 1)

    class GiftItem(val name: String?, amount: FinancialAmount, currencyCode: CurrencyCode) :
        CartItem(amount, currencyCode, 2)
}
