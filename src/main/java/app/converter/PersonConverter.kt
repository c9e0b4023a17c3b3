/*
 * Copies a ContactDto into a BaseContact field by field, and the only rename is phoneNumber, which
 * becomes phone.
 */
package app.converter

import contact.model.BaseContact
import network.models.ContactDto

class PersonConverter {

    fun convert(from: ContactDto): BaseContact {
        return BaseContact(
            id = from.id,
            ownerService = from.ownerService,
            name = from.firstName,
            surname = from.lastName,
            email = from.email,
            phone = from.phoneNumber
        )
    }
}
