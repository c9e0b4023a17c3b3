/*
 * Decodes a contacts list response by reading the JSON "results" array into a list of ContactDto.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.ContactsResponseDto")
data class ContactsResponseDto(
    @SerialName("results") val contacts: List<ContactDto>,
)
