package app.converter

import app.payment4.AuthMethod
import app.payment4.BankLogo
import app.payment4.CardBrand
import app.payment4.PaymentTokenId
import app.payments2.CardId
import network.models.BankLogoDto
import network.models.BankLogoItemDto
import network.models.ContactId
import network.models.UserSettingsDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import settings.UserSettings

class ConvertersTest {

    @Test
    fun `user settings keep each field in its place both ways`() {
        val dto = UserSettingsDto(
            cardId = CardId("card-1"),
            addressId = "address-1",
            billingContactId = ContactId("billing-1"),
            shippingContactId = ContactId("shipping-1"),
            isCheckoutOnboarded = true,
            billingEmail = "ivan@example.org",
        )
        val domain = CardInfoConverter().toDomain(dto)

        assertEquals(
            UserSettings(
                cardId = PaymentTokenId("card-1"),
                address = "address-1",
                shippingContact = ContactId("shipping-1"),
                billingContact = ContactId("billing-1"),
                isOnboarded = true,
                email = "ivan@example.org",
            ),
            domain,
        )
        assertEquals(dto, CardInfoConverter().toApi(domain))
    }

    @Test
    fun `bank logos show the light image, and a missing size stays missing`() {
        val logo = NameConverter().convert(BankLogoDto(shortLogo = BankLogoItemDto("short.png"), circleLogo = null))
        assertEquals(BankLogo(shortLogo = "short.png", circleLogo = null), logo)
    }

    @Test
    fun `card auth methods and networks are read by name, unknown ones as none or UNKNOWN`() {
        assertEquals(AuthMethod.PanOnly, CardTypeConverter().convert("PAN_ONLY"))
        assertEquals(AuthMethod.CloudToken, CardTypeConverter().convert("CLOUD_TOKEN"))
        assertNull(CardTypeConverter().convert("pan_only"))
        assertEquals(CardBrand.MIR, CardBrand.fromValue("mir"))
        assertEquals(CardBrand.UNKNOWN, CardBrand.fromValue("BELKART"))
    }
}
