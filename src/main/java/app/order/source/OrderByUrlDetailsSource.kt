/*
 * Gets order details from the repository's fetch result and returns null whenever fetch returns
 * null.
 */
package app.order.source

import app.order.response.OrderDetails

class OrderByUrlDetailsSource(private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository) : OrderDetailsSource {
    override suspend fun fetchOrderDetails(): OrderDetails? = orderByUrlDetailsRepository.fetch()?.orderDetails
}
