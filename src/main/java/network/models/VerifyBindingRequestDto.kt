/*
 * Request body that sends one card binding id, under the binding_id key, to have that binding
 * verified.
 */
package network.models

import app.payments2.CardBindingId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.VerifyBindingRequestDto")
data class VerifyBindingRequestDto(
    @SerialName("binding_id")
    val cardBindingId: CardBindingId,
)
