/*
 * Holds the names of the available payment methods, read from the "available" key.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list has no default, so that key is required.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.PaymentMethodRulesDto")
data class PaymentMethodRulesDto(
    @SerialName("available")
    val availablePaymentMethods: List<String>
)
