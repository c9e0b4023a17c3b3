/*
 * Serializable holder of billing and shipping contact requirements.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both default to null, so either contact key may be absent.
 */
@Serializable
data class RequiredFieldsDto(
    // Serialized names differ from the property names.
    @SerialName("billing_contact")
    val billingFields: RequiredBillingFieldsDto? = null,
    @SerialName("shipping_contact")
    val shippingFields: RequiredShippingFieldsDto? = null,
)
