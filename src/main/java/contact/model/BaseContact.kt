/*
 * Immutable Contact implementation holding an id, owner service and optional name, surname, email
 * and phone.
 */
package contact.model

import common.ContactId
import common.NullSafeStrings

internal data class BaseContact(
    override val id: ContactId,
    override val ownerService: NullSafeStrings,
    override val name: String?,
    override val surname: String?,
    override val email: String?,
    override val phone: String?
) : Contact
