/*
 * One product line of a cart: what it is, how many, its prices and its receipt data.
 */
package app.cart

import com.yandex.pay.inapps.core.finances.FinancialAmount
import receipt.Receipt

data class CartProduct(
    val productId: String,
    val quantity: CartItemQuantity,
    val total: FinancialAmount,
    val itemType: String?,
    val title: String?,
    val subtotal: FinancialAmount?,
    val discountedUnitPrice: String?,
    val unitPrice: FinancialAmount?,
    val measurements: Measurements?,
    val receipt: Receipt?,
)
