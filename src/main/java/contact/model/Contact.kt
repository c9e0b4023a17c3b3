/*
 * A user's contact: the fields that a person fills in (ContactChanges) and, once the backend keeps
 * it, its id and the service that owns it.
 */
package contact.model

import network.models.ContactId
import network.models.OwnerService

interface ContactChanges {
    val name: String?
    val surname: String?
    val email: String?
    val phone: String?
}

interface Contact : ContactChanges {
    val id: ContactId
    val ownerService: OwnerService
}
