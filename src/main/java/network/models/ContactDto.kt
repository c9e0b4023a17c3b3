/*
 * Models a contact record exchanged over the network as JSON through kotlinx.serialization,
 * mapping snake_case keys onto the Kotlin properties.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and ownerService are required; the name, phone and email fields fall back to null when
 * their keys are absent.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.ContactDto")
data class ContactDto(
    val id: ContactId,
    @SerialName("owner_service")
    val ownerService: OwnerService,
    @SerialName("first_name")
    val firstName: String? = null,
    @SerialName("last_name")
    val lastName: String? = null,
    @SerialName("phone_number")
    val phoneNumber: String? = null,
    @SerialName("email")
    val email: String? = null
)
