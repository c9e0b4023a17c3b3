/*
 * Maps one payment method to and from serialized data with kotlinx.serialization, binding
 * snake_case keys to the Kotlin properties.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the method type is required; the card fields are null when their keys are absent.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.PaymentMethod")
data class PaymentMethod(
    @SerialName("method_type")
    val methodType: String,
    @SerialName("card_last4")
    val cardLast4: String? = null,
    @SerialName("card_network")
    val cardNetwork: String? = null,
)
