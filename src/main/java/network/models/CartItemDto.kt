/*
 * Describes one cart line for kotlinx.serialization: product_id, quantity and total are required,
 * while every other field defaults to null, so the input may omit it.
 */
package network.models

import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike the other prices, discounted_unit_price is decoded as a plain String.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.CartItemDto")
data class CartItemDto(
    @SerialName("product_id")
    val productId: String,
    val quantity: CardItemQuantityDto,
    val total: FinancialAmount,
    val type: String? = null,
    val title: String? = null,
    val subtotal: FinancialAmount? = null,
    @SerialName("discounted_unit_price")
    val discountedUnitPrice: String? = null,
    @SerialName("unit_price")
    val unitPrice: FinancialAmount? = null,
    val measurements: Measurements? = null,
    val receipt: Receipt? = null,
)
