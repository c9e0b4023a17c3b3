/*
 * Copies a product's supplier from the receipt DTO; none stays none.
 */
package app.converter

import network.models.SupplierDto
import receipt.Supplier

class SupplierConverter {
    fun convert(from: SupplierDto?): Supplier? =
        from?.let { Supplier(inn = it.inn, name = it.name, phones = it.phones) }
}
