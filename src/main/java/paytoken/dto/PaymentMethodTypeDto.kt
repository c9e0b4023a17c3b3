/*
 * Enumerates serializable payment method types, with CARD as the sole declared constant.
 */
package paytoken.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.paytoken.PaymentMethodTypeDto")
enum class PaymentMethodTypeDto {
    CARD,
}
