/*
 * Immutable Contact implementation holding an id, owner service and optional name, surname, email
 * and phone.
 */
package contact.model

import network.models.ContactId
import network.models.OwnerService

data class BaseContact(
    override val id: ContactId,
    override val ownerService: OwnerService,
    override val name: String?,
    override val surname: String?,
    override val email: String?,
    override val phone: String?
) : Contact
