/*
 * Serializable response wrapping BindingData, read from the serialized key binding.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewCardBindingResponseDto(
    @SerialName("binding")
    val bindingData: BindingData
)
