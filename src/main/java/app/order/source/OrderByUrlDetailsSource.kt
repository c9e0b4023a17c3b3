/*
 * Gets order details from the repository and returns null whenever the repository has none.
 */
package app.order.source

import app.order.details.OrderDetailsSource
import app.orders.OrderByUrlDetailsRepository
import app.orders.OrderDetailsResponse

class OrderByUrlDetailsSource(private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository) : OrderDetailsSource {
    override suspend fun fetchOrderDetails(): OrderDetailsResponse? = orderByUrlDetailsRepository.fetchOrderByUrl()
}
