/*
 * Gives the order that the current payment flow pays, or null when there is none.
 */
package app.order.details

import app.orders.OrderDetailsResponse

interface OrderDetailsSource {
    suspend fun fetchOrderDetails(): OrderDetailsResponse?
}
