/*
 * The contact that a contact screen opens with, as a navigation argument. Missing fields are empty.
 */
package com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.edit.contract

import android.os.Parcelable
import contact.model.Contact
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContactArgument(
    val email: String,
    val id: String,
    val name: String,
    val ownerService: String,
    val phone: String,
    val surname: String,
) : Parcelable {
    companion object {
        fun from(contact: Contact) = ContactArgument(
            email = contact.email.orEmpty(),
            id = contact.id.value,
            name = contact.name.orEmpty(),
            ownerService = contact.ownerService.value,
            phone = contact.phone.orEmpty(),
            surname = contact.surname.orEmpty(),
        )
    }
}
