/*
 * Converts user settings between the network DTO and the domain model in both directions. Every
 * field is copied as is except the card id, which is rewrapped in the other side's id type.
 */
package app.converter

import app.payment4.PaymentTokenId
import app.payments2.CardId
import network.models.UserSettingsDto
import settings.UserSettings

class CardInfoConverter {
    fun toDomain(from: UserSettingsDto): UserSettings {
        return with(from) {
            UserSettings(
                cardId = cardId?.let { PaymentTokenId.of(it) },
                address = addressId,
                shippingContact = shippingContactId,
                billingContact = billingContactId,
                isOnboarded = isCheckoutOnboarded,
                email = billingEmail
            )
        }
    }

    fun toApi(from: UserSettings): UserSettingsDto {
        return with(from) {
            UserSettingsDto(
                cardId = cardId?.let { CardId(it.value) },
                addressId = address,
                billingContactId = billingContact,
                shippingContactId = shippingContact,
                isCheckoutOnboarded = isOnboarded,
                billingEmail = email
            )
        }
    }
}
