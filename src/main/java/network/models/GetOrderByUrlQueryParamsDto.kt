/*
 * Query parameters naming the payment URL to look up; discounts_version defaults to v1 when not
 * given.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetOrderByUrlQueryParamsDto(
    @SerialName("payment_url")
    val paymentUrl: String,
    @SerialName("discounts_version")
    val discountVersion: String = "v1"
)
