/*
 * Builds a contact's display name from its name and surname, returning null when both are null or
 * empty.
 */
package contact.format

import android.content.Context
import contact.model.Contact
import strings.CoreStrings

/**
 * Empty strings count as missing: name "Ann" with surname "" gives "Ann", and only when both are
 * present is CoreStrings.fullNameFormat filled with name, then surname.
 */
internal fun Contact.formatDisplayName(context: Context) = when {
    name.isNullOrEmpty() && surname.isNullOrEmpty() -> null
    name.isNullOrEmpty().not() && surname.isNullOrEmpty() -> name
    surname.isNullOrEmpty().not() && name.isNullOrEmpty() -> surname
    surname.isNullOrEmpty().not() && name.isNullOrEmpty().not() -> context.getString(CoreStrings.fullNameFormat, name, surname)
    else -> null
}
