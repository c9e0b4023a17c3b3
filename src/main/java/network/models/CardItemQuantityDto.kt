/*
 * Quantities arrive as strings; count is required, while missing available or label decode as
 * null.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.CardItemQuantityDto")
data class CardItemQuantityDto(
    val count: String,
    val available: String? = null,
    val label: String? = null,
)
