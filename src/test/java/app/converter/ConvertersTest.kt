/*
 * Checks four converters between network DTOs and domain models. CardInfoConverter maps user
 * settings both ways, NameConverter maps bank logos, and ScheduleConverter maps split plans parsed
 * from JSON by KotlinSerializer. CardTypeConverter and CardBrand.fromValue read card auth methods
 * and networks by name. Each test builds its input inline and compares the result with an expected
 * model.
 */
package app.converter

import app.payment4.AuthMethod
import app.payment4.BankLogo
import app.payment4.CardBrand
import app.payment4.PaymentTokenId
import app.payments2.CardId
import app.split.OrderItemStatus
import app.split2.SplitPlansResponseDto
import network.models.BankLogoDto
import network.models.BankLogoItemDto
import network.models.ContactId
import network.models.UserSettingsDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import serialization.KotlinSerializer
import settings.UserSettings

class ConvertersTest {

    @Test
    fun `user settings keep each field in its place both ways`() {
        // Every field has a distinct value, so a swapped pair such as the billing and shipping
        // contacts would show up in either direction.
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
        // The round trip must give back a DTO equal to the one it started from.
        assertEquals(dto, CardInfoConverter().toApi(domain))
    }

    @Test
    fun `bank logos show the light image, and a missing size stays missing`() {
        // A null circleLogo is expected to stay null rather than be filled from shortLogo.
        val logo = NameConverter().convert(BankLogoDto(shortLogo = BankLogoItemDto("short.png"), circleLogo = null))
        assertEquals(BankLogo(shortLogo = "short.png", circleLogo = null), logo)
    }

    @Test
    fun `a split schedule maps payment statuses and counts months from its first to its last payment`() {
        // One color map fills both color fields; colors are not checked.
        val colors = """{"coming":"#1","expected":"#2","failed":"#3","paid":"#4"}"""
        fun payment(date: String, status: String) = """{"amount":"100.00","datetime":"${date}T10:00:00","status":"$status"}"""
        // Three payments in the first, second and third months; the capitalised "Paid" is expected
        // to map to FAILED, not PAID.
        val plan = """{"id":"p3","sum":"300.00","product_type":"split","annotation":{"fee":"0.00","loan":"300.00","payment":"100.00"},""" +
            """"visual_properties":{"account_colors":$colors,"checkout_colors":$colors,"next_dates_description":"",""" +
            """"next_payments_description":"","title":"","short_title":""},"constructor":"c3","payments":[""" +
            listOf(payment("2030-01-01", "paid"), payment("2030-02-15", "Paid"), payment("2030-03-17", "coming")).joinToString(",") + "]}"
        // An empty default_plan is expected to give a null defaultPlanConstructor.
        val dto = KotlinSerializer().deserialize("""{"default_plan":"","plans":[$plan]}""", SplitPlansResponseDto::class)

        val plans = ScheduleConverter().convert(dto)

        assertNull(plans.defaultPlanConstructor)
        val converted = plans.plans.single()
        assertEquals(listOf(OrderItemStatus.PAID, OrderItemStatus.FAILED, OrderItemStatus.COMING), converted.payments.map { it.status })
        // Payments in the first and third months count as 3, with both ends included.
        assertEquals(3, converted.months)
        assertEquals("c3", converted.constructorSplit.constructorName)
    }

    @Test
    fun `card auth methods and networks are read by name, unknown ones as none or UNKNOWN`() {
        assertEquals(AuthMethod.PanOnly, CardTypeConverter().convert("PAN_ONLY"))
        assertEquals(AuthMethod.CloudToken, CardTypeConverter().convert("CLOUD_TOKEN"))
        // A lower-case name is not matched and gives null.
        assertNull(CardTypeConverter().convert("pan_only"))
        assertEquals(CardBrand.MIR, CardBrand.fromValue("mir"))
        // An unlisted network gives UNKNOWN, not null or an exception.
        assertEquals(CardBrand.UNKNOWN, CardBrand.fromValue("BELKART"))
    }
}
