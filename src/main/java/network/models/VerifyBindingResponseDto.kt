/*
 * Holds the purchase token read from the purchase_token key of a binding verification response.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.VerifyBindingResponseDto")
data class VerifyBindingResponseDto(
    @SerialName("purchase_token") val purchaseToken: String
)
