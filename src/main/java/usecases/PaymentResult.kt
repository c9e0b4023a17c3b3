/*
 * The outcome of an order that was already paid when the flow opened it: the order with its
 * merchant, or a failure when the order can't be loaded.
 */
package usecases

import app.orders.OrderDetailsResponse

sealed interface PaymentResult {
    data class Success(val order: OrderDetailsResponse, val merchantName: String) : PaymentResult

    object Failure : PaymentResult
}
