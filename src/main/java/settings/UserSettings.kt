/*
 * The user's saved payment settings: the chosen card, address and contacts, the billing e-mail and
 * whether the user has seen the checkout onboarding.
 */
package settings

import app.payment4.PaymentTokenId
import network.models.ContactId

data class UserSettings(
    val cardId: PaymentTokenId?,
    val address: String?,
    val shippingContact: ContactId?,
    val billingContact: ContactId?,
    val isOnboarded: Boolean?,
    val email: String?,
)
