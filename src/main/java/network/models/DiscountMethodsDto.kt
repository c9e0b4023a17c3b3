/*
 * Discount methods keyed by name, where a missing SPLIT key decodes to null.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscountMethodsDto(
    @SerialName("SPLIT") val splitDiscount: DiscountMethodDto? = null,
)
