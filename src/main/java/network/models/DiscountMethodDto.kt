/*
 * One discount method read from JSON: a slug, the rate kept as unparsed text, and a discounted
 * cart item.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscountMethodDto(
    @SerialName("discount_slug") val discountSlug: DiscountSlugDto,
    @SerialName("discount_rate") val discountRate: String,
    @SerialName("discount_cart_item") val discountCart: DiscountCartDto,
)
