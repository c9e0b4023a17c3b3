/*
 * Decodes a contact update response whose JSON carries the one changed ContactDto under the
 * "contact" key.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.ContactsUpdateResponseDto")
data class ContactsUpdateResponseDto(
    val contact: ContactDto,
)
