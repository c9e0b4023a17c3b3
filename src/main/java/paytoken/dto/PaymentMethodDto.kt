/*
 * Describes one accepted payment method as a serializable record whose properties are written
 * under the snake_case keys given by SerialName.
 */
package paytoken.dto

import com.yandex.pay.inapps.core.network.models.api.GatewayDto
import com.yandex.pay.inapps.core.network.models.api.GatewayMerchantIdDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.paytoken.PaymentMethodDto")
data class PaymentMethodDto(
    @SerialName("type")
    val methodType: PaymentMethodTypeDto,
    @SerialName("gateway_merchant_id")
    val gatewayMerchantId: GatewayMerchantIdDto,
    @SerialName("gateway")
    val gatewayDto: GatewayDto,
    @SerialName("allowed_auth_methods")
    val allowedAuthMethods: List<AuthMethodDto>,
    @SerialName("allowed_card_networks")
    val allowedCardNetworks: List<CardNetworkDto>,
)
