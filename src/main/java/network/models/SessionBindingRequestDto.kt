/*
 * Request payload pairing a payment method type with the displayed discount slugs.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import payment.PaymentMethodType

/**
 * JSON keys come from SerialName, not from the property names.
 */
@Serializable
data class SessionBindingRequestDto(
    @SerialName("payment_method_type")
    val paymentMethod: PaymentMethodType,
    @SerialName("displayed_discounts")
    val discountSlugList: List<DiscountSlugDto>,
)
