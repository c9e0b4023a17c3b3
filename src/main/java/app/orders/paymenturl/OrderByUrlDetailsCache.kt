/*
 * Keeps the order of the payment-URL flow once it is loaded.
 */
package app.orders.paymenturl

import app.orders.OrderDetailsResponse

class OrderByUrlDetailsCache {

    @Volatile
    private var orderDetails: OrderDetailsResponse? = null

    fun get(): OrderDetailsResponse? = orderDetails

    fun save(value: OrderDetailsResponse?) {
        orderDetails = value
    }
}
