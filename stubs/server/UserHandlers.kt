/*
 * Stand-in backend handlers for the signed-in user: profile, settings, payment methods, contacts,
 * and the banks' logos.
 */
package server

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

fun userInfo(call: Call): JsonElement {
    val user = call.user().seed
    return obj(
        "name" to user.name,
        "uid" to user.uid,
        "avatar" to obj(
            "lodpiUrl" to "https://avatars.stand-in/${user.uid}/small.png",
            "hidpiUrl" to "https://avatars.stand-in/${user.uid}/big.png",
        ),
        "has_phone" to user.hasPhone,
        "email" to user.email,
    )
}

private fun BackendState.Settings.json(): JsonObject = obj(
    "card_id" to cardId,
    "address_id" to addressId,
    "billing_contact_id" to billingContactId,
    "contact_id" to shippingContactId,
    "is_checkout_onboarded" to isCheckoutOnboarded,
    "billing_email" to billingEmail,
)

fun userSettings(call: Call): JsonElement = obj("user_settings" to call.user().settings.json())

/** Keeps what was sent; a card or contact the user doesn't have is refused. */
fun saveUserSettings(call: Call): JsonElement {
    val user = call.user()
    val settings = BackendState.Settings(
        cardId = call.string("card_id"),
        addressId = call.string("address_id"),
        billingContactId = call.string("billing_contact_id"),
        shippingContactId = call.string("contact_id"),
        isCheckoutOnboarded = call.body["is_checkout_onboarded"]?.jsonPrimitive?.booleanOrNull ?: false,
        billingEmail = call.string("billing_email"),
    )
    val contactIds = user.contacts.map { it.id }
    if (settings.cardId != null && user.cards.none { it.id == settings.cardId }) throw Refusal(400, "BAD_REQUEST")
    if (listOfNotNull(settings.billingContactId, settings.shippingContactId).any { it !in contactIds }) {
        throw Refusal(400, "BAD_REQUEST")
    }
    user.settings = settings
    return obj("user_settings" to settings.json())
}

private fun Seed.Card.json(user: Seed.User): JsonObject = obj(
    "id" to id,
    "uid" to user.uid.toLong(),
    "trust_card_id" to "trust-$id",
    "issuer_bank" to issuerBank,
    "last4" to last4,
    "card_network" to network,
    "allowed_auth_methods" to listOf("PAN_ONLY", "CLOUD_TOKEN"),
    "expiration_date" to obj("month" to month, "year" to year),
)

fun paymentMethods(call: Call): JsonElement {
    val user = call.user()
    return obj(
        "cards" to user.cards.map { it.json(user.seed) },
        "sbp_tokens" to user.sbpTokens.map {
            obj(
                "id" to it.id,
                "name" to it.name,
                "member_id" to it.memberId,
                "bank_name" to obj("en" to it.bankEn, "ru" to it.bankRu),
                "issuer_bank" to it.issuerBank,
            )
        },
    )
}

fun syncUserCard(call: Call): JsonElement {
    val user = call.user()
    val card = user.cards.firstOrNull { it.id == call.requireString("card_id") } ?: throw Refusal(400, "BAD_REQUEST")
    return card.json(user.seed)
}

fun bankLogos(call: Call): JsonElement = JsonObject(
    call.state.banks.associate { bank ->
        bank.id to obj(
            "SHORT" to bank.shortLogo?.let { obj("LIGHT" to it) },
            "CIRCLE" to bank.circleLogo?.let { obj("LIGHT" to it) },
        )
    }
)

/** The banks that take SBP payments, and the ids of the popular ones. */
fun sbpBanks(call: Call): JsonElement {
    call.user()
    return obj(
        "banks" to Seed.sbpBanks.map {
            obj(
                "member_id" to it.memberId,
                "is_sbscr_supported" to it.subscriptions,
                "member_name" to it.nameEn,
                "member_name_rus" to it.nameRu,
                "issuer_bank" to it.issuerBank,
                "schema" to it.scheme,
                "package_name" to it.packageName,
                "web_client_url" to it.webClientUrl,
                "is_web_client_active" to (it.webClientUrl != null),
            )
        },
        "popular_banks" to Seed.sbpBanks.filter { it.popular }.map { it.memberId },
    )
}

private fun Seed.Contact.json(): JsonObject = obj(
    "id" to id,
    "owner_service" to "pay",
    "first_name" to firstName,
    "last_name" to lastName,
    "phone_number" to phone,
    "email" to email,
)

fun contacts(call: Call): JsonElement = obj("results" to call.user().contacts.map { it.json() })

/** Adds the contact, or replaces the one with the id it carries. */
fun createContact(call: Call): JsonElement {
    val user = call.user()
    val id = call.body["id"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() } ?: call.state.nextId("contact")
    val contact = Seed.Contact(
        id = id,
        firstName = call.string("first_name"),
        lastName = call.string("last_name"),
        email = call.string("email"),
        phone = call.string("phone_number"),
    )
    if (contact.email == null && contact.phone == null) throw Refusal(400, "BAD_REQUEST")
    contact.email?.let { if (!EMAIL.matches(it)) throw contactRefusal("mail_validation_error") }
    contact.phone?.let { if (!PHONE.matches(it)) throw contactRefusal("phone_validation_error") }
    user.contacts.removeAll { it.id == id }
    user.contacts += contact
    return obj("contact" to contact.json())
}

fun deleteContact(call: Call): JsonElement {
    val user = call.user()
    if (!user.contacts.removeAll { it.id == call.param("contactId") }) throw Refusal(400, "BAD_REQUEST")
    return obj()
}

private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
private val PHONE = Regex("\\+?[0-9]{10,15}")

/** A contact field that the backend does not accept, named by its validation code. */
private fun contactRefusal(code: String) = Refusal(400, "CONTACT_VALIDATION_ERROR", obj("response_status" to code))
