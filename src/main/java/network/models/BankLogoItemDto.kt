/*
 * Holds a serializable bank logo entry whose only, optional value is read from the LIGHT JSON key.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.BankLogoItemDto")
data class BankLogoItemDto(
    @SerialName("LIGHT") val light: String? = null
)
