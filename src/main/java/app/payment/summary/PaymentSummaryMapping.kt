/*
 * Maps cart info to the checkout content state, copying fields one to one.
 */
package app.payment.summary

import app.cart.CartInfo
import app.checkout.CheckoutState

internal fun CartInfo.toPaymentSummary(): CheckoutState.Content {
    // A null splitDiscount gives a null sum.
    val splitDiscountSum = splitDiscount?.amount
    return CheckoutState.Content(
        totalAmount = amount,
        orderList = items,
        currencyCode = currencyCode,
        merchantName = merchant,
        splitDiscountSum = splitDiscountSum,
    )
}
