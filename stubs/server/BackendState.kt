/*
 * Everything the stand-in backend remembers, in one place: users by OAuth token with their cards,
 * SBP tokens, contacts and settings; orders; transactions; card bindings and the purchase tokens
 * made from them. It starts as a copy of Seed. The handlers read and change it under its lock.
 */
package server

import java.math.BigDecimal

class BackendState {

    /**
     * The stand-in takes no money: every payment ends not paid unless test code sets this.
     */
    @Volatile
    var paymentsSucceed: Boolean = false

    /** Seconds before a new text-message code may be asked for. */
    @Volatile
    var codeRetrySeconds: Int = 30

    val merchants: Map<String, Seed.Merchant> = mapOf(Seed.merchant.id to Seed.merchant)

    val banks: List<Seed.Bank> = Seed.banks

    val users: MutableMap<String, Account> = Seed.users.associate { it.token to Account(it) }.toMutableMap()

    val orders: MutableMap<String, Order> = Seed.orders.associate { it.id to Order(it) }.toMutableMap()

    val transactions = mutableMapOf<String, Transaction>()

    val bindings = mutableMapOf<String, Binding>()

    /** Purchase token -> id of the binding it was made for. */
    val purchaseTokens = mutableMapOf<String, String>()

    /** Purchase token -> id of the transaction that asks for a new card's data under it. */
    val cardDataRequests = mutableMapOf<String, String>()

    /** The card vault's tokens -> what they stand for: a card's number and expiry, or its cvn. */
    val cardTokens = mutableMapOf<String, kotlinx.serialization.json.JsonObject>()

    private var lastId = 0

    /** Made ids carry an "n" that seeded ones ("card-1", "contact-1") don't, so they never meet. */
    fun nextId(prefix: String): String = "$prefix-n${++lastId}"

    fun orderByUrl(paymentUrl: String): Order? = orders.values.firstOrNull { it.seed.paymentUrl == paymentUrl }

    class Account(val seed: Seed.User) {
        val cards = seed.cards.toMutableList()
        val sbpTokens = seed.sbpTokens.toMutableList()
        val contacts = seed.contacts.toMutableList()
        var settings = Settings(
            cardId = seed.cards.firstOrNull()?.id,
            addressId = null,
            billingContactId = null,
            shippingContactId = null,
            isCheckoutOnboarded = false,
            billingEmail = seed.email,
        )
    }

    data class Settings(
        val cardId: String?,
        val addressId: String?,
        val billingContactId: String?,
        val shippingContactId: String?,
        val isCheckoutOnboarded: Boolean,
        val billingEmail: String?,
    )

    class Order(val seed: Seed.Order) {
        /** Payment method bound to the order's session, with the discounts shown. */
        var boundMethod: String? = null
        var lastTransactionId: String? = null

        val total: BigDecimal
            get() = seed.items.fold(BigDecimal.ZERO) { sum, item -> sum + item.total }
    }

    class Transaction(
        val id: String,
        val orderId: String?,
        val userToken: String,
        val cardId: String?,
        val sbpTokenId: String?,
        val splitConstructor: String?,
    ) {
        var status: String = "NEW"
        var reasonCode: String? = null
        var version: Int = 1
        var tfaState: String? = null
        /** The bank's page that the payer must pass (3-D Secure), while the status asks for it. */
        var actionUrl: String? = null

        /** For an SBP payment without a token: what the payer must do (SBP) and the payment's QR link. */
        var action: String? = null
        var sbpLink: String? = null

        /** For a payment with a new card: the purchase token that its data is asked for under. */
        var purchaseToken: String? = null
        var retryBudget: Int = 3
        var submitBudget: Int = 3
        val operations = mutableListOf<Pair<String, String>>()

        fun change(newStatus: String, reason: String? = null) {
            status = newStatus
            reasonCode = reason
            version++
        }
    }

    class Binding(val id: String, val userToken: String, val encryptedCard: String) {
        var cardId: String? = null

        /** The card as the vault read it: card_number, expiry_date (MM/YY), cvn. */
        var card: kotlinx.serialization.json.JsonObject? = null

        /** Whether the card's bank page for 3-D Secure has been passed. */
        var secured = false
    }
}

val Seed.Item.total: BigDecimal
    get() = BigDecimal(unitPrice) * BigDecimal(count)
