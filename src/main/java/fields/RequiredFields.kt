/*
 * The contact fields that the payment requires the billing contact to have.
 */
package fields

import contact.model.FieldType

class RequiredFields(private val fieldTypes: List<FieldType>) {
    fun fields(): List<FieldType> = fieldTypes
}
