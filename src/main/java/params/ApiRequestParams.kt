/*
 * What binding the session to an order takes: the order's id, the chosen payment method and the
 * discounts shown to the user.
 */
package params

import payment.PaymentMethodType

data class ApiRequestParams(
    val id: String,
    val paymentMethod: PaymentMethodType,
    val items: List<Item>,
) {
    data class Item(val slug: String)
}
