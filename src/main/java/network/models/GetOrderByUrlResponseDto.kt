/*
 * The answer to an order-by-payment-URL request: the order's details.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetOrderByUrlResponseDto(
    @SerialName("order")
    val details: GetOrderByUrlDetailsDto,
)
