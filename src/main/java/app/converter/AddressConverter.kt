/*
 * Copies a billing address field by field, in order, into a BrowserDataDto.
 */
package app.converter

import app.payment.mapper.BillingAddressInput
import network.models.BrowserDataDto

class AddressConverter {
    fun convert(from: BillingAddressInput) = BrowserDataDto(
        from.country, from.region, from.locality, from.street,
        from.building, from.apartment, from.postalCode, from.comment
    )
}
