/*
 * Binding reference carrying one required id string; a missing id fails decoding.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.BindingData")
data class BindingData(
    val id: String
)
