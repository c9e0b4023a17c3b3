/*
 * Holds a user's saved checkout choices as a value that kotlinx.serialization maps to JSON under
 * snake_case keys. Every field has a default, so a payload missing any key still decodes; equals
 * and hashCode compare all six fields by value.
 */
package network.models

import app.payments2.CardId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.UserSettingsDto")
public class UserSettingsDto(
    @SerialName("card_id")
    public val cardId: CardId? = null,
    @SerialName("address_id")
    public val addressId: String? = null,
    @SerialName("billing_contact_id")
    public val billingContactId: ContactId? = null,
    @SerialName("contact_id")
    public val shippingContactId: ContactId? = null,
    @SerialName("is_checkout_onboarded")
    public val isCheckoutOnboarded: Boolean? = false,
    @SerialName("billing_email")
    public val billingEmail: String? = null,
) {
    override fun equals(other: Any?): Boolean =
        other is UserSettingsDto &&
            cardId == other.cardId &&
            addressId == other.addressId &&
            billingContactId == other.billingContactId &&
            shippingContactId == other.shippingContactId &&
            isCheckoutOnboarded == other.isCheckoutOnboarded &&
            billingEmail == other.billingEmail

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for null, so absent fields hash without throwing;
        // fields are combined in the same set equals checks.
        var result = cardId.hashCode()
        result = 31 * result + addressId.hashCode()
        result = 31 * result + billingContactId.hashCode()
        result = 31 * result + shippingContactId.hashCode()
        result = 31 * result + isCheckoutOnboarded.hashCode()
        result = 31 * result + billingEmail.hashCode()
        return result
    }

    override fun toString(): String =
        "UserSettingsDto(cardId=$cardId, addressId=$addressId, billingContactId=$billingContactId, " +
            "shippingContactId=$shippingContactId, isCheckoutOnboarded=$isCheckoutOnboarded, " +
            "billingEmail=$billingEmail)"
}
