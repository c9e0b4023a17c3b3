/*
 * The stand-in backend's starting data, a plain list a person can read and change: one merchant,
 * one signed-in user with a bound card, an SBP token and a contact, two banks' logos and one order
 * that the merchant's payment URL points to. BackendState copies it into its tables.
 */
package server

object Seed {

    val merchant = Merchant(id = "merchant-1", name = "Stand-in Tea Shop")

    val users = listOf(
        User(
            token = "token-ivan",
            uid = "1001",
            name = "Ivan Petrov",
            email = "ivan@example.org",
            hasPhone = true,
            cards = listOf(
                Card(id = "card-1", last4 = "4242", network = "MIR", issuerBank = "SBERBANK", month = 12, year = 2030),
            ),
            sbpTokens = listOf(
                SbpToken(id = "sbp-1", name = "Ivan's account", memberId = "100000000111", bankEn = "Sberbank", bankRu = "Сбербанк", issuerBank = "SBERBANK"),
            ),
            contacts = listOf(
                Contact(id = "contact-1", firstName = "Ivan", lastName = "Petrov", email = "ivan@example.org", phone = "+79990000001"),
            ),
            tfaCode = "1234",
        ),
    )

    val banks = listOf(
        Bank(id = "SBERBANK", shortLogo = "https://logos.stand-in/sber-short.png", circleLogo = "https://logos.stand-in/sber-circle.png"),
        Bank(id = "TINKOFF", shortLogo = "https://logos.stand-in/tinkoff-short.png", circleLogo = null),
    )

    /**
     * The banks that take SBP payments: how their apps open a payment link (a scheme and package, or
     * a web client), and whether they are shown first as popular. A bank with neither can't be chosen.
     */
    val sbpBanks = listOf(
        SbpBank("100000000111", "Sberbank", "Сбербанк", "SBERBANK", scheme = "bank100000000111", packageName = "bank.app.sber", popular = true),
        SbpBank("100000000004", "T-Bank", "Т-Банк", "TINKOFF", scheme = "bank100000000004", packageName = "bank.app.tbank", popular = true),
        SbpBank("100000000005", "VTB", "ВТБ", "VTB", scheme = "bank100000000005", packageName = "bank.app.vtb", popular = true),
        SbpBank("100000000008", "Alfa-Bank", "Альфа-Банк", "ALFA", scheme = "bank100000000008", packageName = "bank.app.alfa"),
        SbpBank("100000000001", "Gazprombank", "Газпромбанк", "GAZPROMBANK", scheme = "bank100000000001", packageName = "bank.app.gpb", subscriptions = false),
        SbpBank("100000000007", "Raiffeisenbank", "Райффайзенбанк", "RAIFFEISEN", webClientUrl = "https://online.raiffeisen.stand-in/sbp"),
        SbpBank("100000000016", "Pochta Bank", "Почта Банк", "POCHTABANK"),
    )

    val orders = listOf(
        Order(
            id = "order-1",
            paymentUrl = "https://pay.stand-in/l/order-1",
            merchantId = merchant.id,
            currency = "RUB",
            items = listOf(
                Item(productId = "tea-1", title = "Green tea", count = 2, unitPrice = "150.00"),
                Item(productId = "cup-1", title = "Tea cup", count = 1, unitPrice = "400.00"),
            ),
            paymentMethods = listOf("CARD", "SBP", "SPLIT"),
            splitDiscountPercent = 5,
        ),
    )

    data class Merchant(val id: String, val name: String)

    data class User(
        val token: String,
        val uid: String,
        val name: String,
        val email: String,
        val hasPhone: Boolean,
        val cards: List<Card>,
        val sbpTokens: List<SbpToken>,
        val contacts: List<Contact>,
        val tfaCode: String,
        /** Whether the user has the subscription that earns cashback points. */
        val hasPlus: Boolean = true,
        /** Cashback points the user may earn in a month, and the points earned this month. */
        val monthlyPointsLimit: Int = 3000,
        val pointsEarned: Int = 2980,
    )

    /** [bin]: the card number's first six digits; the bank of a card numbered 4000… asks for 3-D Secure. */
    data class Card(val id: String, val last4: String, val network: String, val issuerBank: String, val month: Int, val year: Int, val bin: String = "")

    data class SbpToken(val id: String, val name: String, val memberId: String, val bankEn: String, val bankRu: String, val issuerBank: String)

    data class Contact(val id: String, val firstName: String?, val lastName: String?, val email: String?, val phone: String?)

    data class Bank(val id: String, val shortLogo: String?, val circleLogo: String?)

    data class SbpBank(
        val memberId: String,
        val nameEn: String,
        val nameRu: String,
        val issuerBank: String,
        val scheme: String? = null,
        val packageName: String? = null,
        val webClientUrl: String? = null,
        val subscriptions: Boolean = true,
        val popular: Boolean = false,
    )

    data class Order(
        val id: String,
        val paymentUrl: String,
        val merchantId: String,
        val currency: String,
        val items: List<Item>,
        val paymentMethods: List<String>,
        /** Percent off the total when paying by split; null for no split discount. */
        val splitDiscountPercent: Int?,
        /** Whether the merchant asks the payer for a billing e-mail. */
        val billingEmailRequired: Boolean = false,
    )

    data class Item(val productId: String, val title: String, val count: Int, val unitPrice: String)
}
