/*
 * Checkout is either Idle, which holds no data, or Success, which holds the currency, merchant,
 * cart and prepayment flag; its payment method may be null.
 */
package app.orderdetails

import app.settings.CurrencyCode
import app.cart.Cart
import network.models.PaymentMethod

internal sealed interface CheckoutState {

    object Idle : CheckoutState

    data class Success(
        val currencyCode: CurrencyCode,
        val merchantName: String,
        val cart: Cart,
        val paymentMethod: PaymentMethod?,
        val isPrepayment: Boolean
    ) : CheckoutState

}
