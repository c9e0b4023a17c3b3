/*
 * Stand-in backend handlers for orders, transactions, split plans and cashback.
 */
package server

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Looks an order up by its seed id, as the orderId path parameter gives it; an unknown id refuses
 * the call with 400 BAD_REQUEST instead of yielding null.
 */
private fun Call.order(id: String): BackendState.Order = state.orders[id] ?: throw Refusal(400, "BAD_REQUEST")

/**
 * Both a missing payment_url and one that matches no order's seed paymentUrl exactly refuse with
 * 400, so callers always get an order back.
 */
private fun Call.orderAt(paymentUrl: String?): BackendState.Order =
    paymentUrl?.let { state.orderByUrl(it) } ?: throw Refusal(400, "BAD_REQUEST")

/**
 * Builds the checkout view of the order; obj drops null values, so payment_method, required_fields
 * and discounts appear only when there is a last transaction, a required billing email or a split
 * discount rate.
 */
fun orderByPaymentUrl(call: Call): JsonElement {
    val order = call.orderAt(call.query["payment_url"])
    val seed = order.seed
    val last = order.lastTransactionId?.let { call.state.transactions[it] }
    // The card is looked up in the account of the user who made the last transaction, not the
    // caller's; if that account or card is gone, card_last4 and card_network are left out.
    val lastCard = last?.cardId?.let { id -> call.state.users[last.userToken]?.cards?.firstOrNull { it.id == id } }
    return obj(
        "order" to obj(
            "payment_method_rules" to obj("available" to seed.paymentMethods),
            "order_id" to seed.id,
            "payment_method" to last?.let {
                // SBP only when the last transaction used a saved SBP token; every other
                // transaction, including a new-card or web-page one, reports CARD.
                obj(
                    "method_type" to if (it.sbpTokenId != null) "SBP" else "CARD",
                    "card_last4" to lastCard?.last4,
                    "card_network" to lastCard?.network,
                )
            },
            "checkout_order_id" to seed.id,
            "cart" to obj(
                "items" to seed.items.map { item ->
                    obj(
                        "product_id" to item.productId,
                        "quantity" to obj("count" to item.count.toString()),
                        "total" to item.total,
                        "title" to item.title,
                        "subtotal" to item.total,
                        "unit_price" to BigDecimal(item.unitPrice),
                    )
                },
                "total" to obj("amount" to order.total),
                "cart_id" to "cart-${seed.id}",
            ),
            "currency_code" to seed.currency,
            "required_fields" to if (seed.billingEmailRequired) obj("billing_contact" to obj("email" to true)) else null,
            "discounts" to seed.splitDiscountPercent?.let { rate ->
                obj(
                    "max_discount_rate" to rate.toString(),
                    "by_payment_method_type" to obj(
                        "SPLIT" to obj(
                            "discount_slug" to "split-$rate",
                            "discount_rate" to rate.toString(),
                            "discount_cart_item" to obj(
                                "discount_id" to "split-$rate",
                                "amount" to percent(order.total, rate),
                                "description" to "$rate% off when paying by split",
                            ),
                        ),
                    ),
                )
            },
            "is_prepayment" to false,
        ),
    )
}

/** SUCCESS once a payment of the order went through, FAILED after one that didn't, else PENDING. */
private fun BackendState.Order.simplifiedStatus(state: BackendState): String =
    when (lastTransactionId?.let { state.transactions[it]?.status }) {
        "CHARGED" -> "SUCCESS"
        "FAILED" -> "FAILED"
        else -> "PENDING"
    }

/**
 * simplified_status is PENDING for an order never paid, while simplified_current_status is left
 * out until the order has a transaction; after that both carry the same value.
 */
fun orderMeta(call: Call): JsonElement {
    val order = call.orderAt(call.query["payment_url"])
    val status = order.simplifiedStatus(call.state)
    return obj(
        "order_token" to order.seed.id,
        "merchant_id" to order.seed.merchantId,
        "full_payment_url" to order.seed.paymentUrl,
        "simplified_status" to status,
        "simplified_current_status" to order.lastTransactionId?.let { status },
    )
}

/**
 * payment_url comes from the body here and only proves that the order exists; each call hands out
 * a fresh redirect id and stores nothing.
 */
fun redirectId(call: Call): JsonElement {
    call.orderAt(call.string("payment_url"))
    return obj("redirect_id" to call.state.nextId("redirect"))
}

/**
 * The method type is remembered on the order, and startTransaction reads it to tell a token-less
 * SBP or new-card payment from a bad request; a later binding overwrites an earlier one.
 */
fun sessionBinding(call: Call): JsonElement {
    val order = call.order(call.param("orderId"))
    order.boundMethod = call.requireString("payment_method_type")
    return obj()
}

/**
 * Branches are tried in order: a split plan waits for a code, a saved card is charged, a new card
 * waits for its data, a token-less SBP payment waits for its QR link, and a saved SBP token is
 * settled at once.
 */
fun startTransaction(call: Call): JsonElement {
    val user = call.user()
    val order = call.order(call.param("orderId"))
    val cardId = call.string("card_id")
    val sbpTokenId = call.string("sbp_token_id")
    // Ids must belong to the caller's account; when both a card and an SBP token are given, the
    // card branch below is taken.
    if (cardId != null && user.cards.none { it.id == cardId }) throw Refusal(400, "BAD_REQUEST")
    if (sbpTokenId != null && user.sbpTokens.none { it.id == sbpTokenId }) throw Refusal(400, "BAD_REQUEST")
    // A card payment without a saved card pays with a new card, whose data the payer types.
    val newCard = cardId == null && sbpTokenId == null && order.boundMethod == "CARD" && call.body["is_new_card"]?.jsonPrimitive?.booleanOrNull == true
    // Only an SBP payment may come without a card or token: the payer pays it from a bank's app.
    if (cardId == null && sbpTokenId == null && order.boundMethod != "SBP" && !newCard) throw Refusal(400, "BAD_REQUEST")
    // An empty split_constructor counts as no split.
    val split = call.string("split_constructor")?.takeIf { it.isNotEmpty() }
    // The caller's token is stored so that transaction() serves this transaction only to the same
    // user.
    val trx = BackendState.Transaction(call.state.nextId("trx"), order.seed.id, call.token!!, cardId, sbpTokenId, split)
    call.state.transactions[trx.id] = trx
    // The order always reflects its newest transaction: orderByPaymentUrl and orderMeta read only
    // lastTransactionId.
    order.lastTransactionId = trx.id
    val card = user.cards.firstOrNull { it.id == cardId }
    // Split comes first, so a split paid with a saved card is not charged until submitSplitTfa
    // gets the right code.
    if (split != null) {
        trx.change("TFA_CHALLENGE")
        trx.tfaState = "awaiting_submit"
    } else if (card != null) {
        // The card's bin is what chargeCard checks for the 3-D Secure prefix.
        call.chargeCard(trx, card.bin)
    } else if (newCard) {
        // The transaction asks for the card's data (the card vault's tokens) under a purchase token.
        trx.action = "TOKENIZE_CARD"
        // cardDataRequests maps the purchase token back to this transaction so that the card vault
        // handlers can find it.
        trx.purchaseToken = call.state.nextId("purchase").also { call.state.cardDataRequests[it] = trx.id }
        trx.change("CARD_DATA_REQUESTED")
    } else if (cardId == null && sbpTokenId == null) {
        trx.action = "SBP"
        // The link is built from the request's Host header, so it points back at this backend's
        // payByQr; THREEDS_CHALLENGE is the waiting status that payByQr requires.
        trx.sbpLink = "http://${call.headers["host"]}/sbp/qr/${trx.id}"
        trx.change("THREEDS_CHALLENGE")
    } else {
        // Only a saved SBP token reaches here, since ids were checked above and a found card takes
        // the branch before.
        settle(call.state, trx)
    }
    // codeRetrySeconds is read when answering, so test code can change it between calls.
    return obj("transaction" to trx.json(user, call.state.codeRetrySeconds))
}

/** A card payment goes on: the bank of a card numbered 4000… asks for 3-D Secure first. */
internal fun Call.chargeCard(trx: BackendState.Transaction, cardNumber: String) {
    // A number starting 4000, such as 4000 12…, waits for the bank's page; a 5100… number is
    // settled at once.
    if (cardNumber.startsWith("4000")) {
        // The payment waits until the bank's page has been opened.
        trx.change("THREEDS_CHALLENGE")
        // securePayment clears this URL once the page is opened, so action_url then drops out of
        // answers.
        trx.actionUrl = "http://${headers["host"]}/payments/3ds/${trx.id}"
    } else {
        settle(state, trx)
    }
}

/** The stand-in charges nothing: a payment fails as rejected unless test code lets it through. */
private fun settle(state: BackendState, trx: BackendState.Transaction) {
    // change() also sets reasonCode to its argument, so CHARGED clears any earlier reason, and it
    // bumps version either way.
    if (state.paymentsSucceed) trx.change("CHARGED") else trx.change("FAILED", "AUTHORIZATION_REJECT")
}

/**
 * split_tfa_params appear only while tfaState is set; the masked phone only when the user's seed
 * has a phone, and never when user is null.
 */
private fun BackendState.Transaction.json(user: BackendState.Account?, codeRetrySeconds: Int): JsonObject = obj(
    "version" to version,
    "status" to status,
    "transaction_id" to id,
    "reason_code" to reasonCode,
    "action_url" to actionUrl,
    "split_tfa_params" to tfaState?.let {
        obj(
            "state" to it,
            "retry_budget" to retryBudget,
            "submit_budget" to submitBudget,
            "phone" to if (user?.seed?.hasPhone == true) "+7 *** ***-**-01" else null,
            "time_to_retry" to codeRetrySeconds,
        )
    },
    "action" to action,
    "sbp_params" to sbpLink?.let { obj("link" to it) },
    "card_data_request_params" to purchaseToken?.let { obj("is_binding_enabled" to true, "purchase_token" to it) },
    "operations" to operations.map { (opId, opStatus) -> obj("operation_id" to opId, "status" to opStatus) },
)

/**
 * An unknown id and another user's transaction get the same 400 answer.
 */
private fun Call.transaction(): BackendState.Transaction {
    val trx = state.transactions[param("transactionId")] ?: throw Refusal(400, "BAD_REQUEST")
    if (trx.userToken != user().seed.token) throw Refusal(400, "BAD_REQUEST")
    return trx
}

/**
 * Reads without changing anything; the client can compare version to see whether a poll brought
 * news.
 */
fun checkTransaction(call: Call): JsonElement {
    val trx = call.transaction()
    return obj("transaction" to trx.json(call.user(), call.state.codeRetrySeconds))
}

/** The bank's 3-D Secure page of a payment: opening it passes the check, and the payment goes on. */
fun securePayment(call: Call): JsonElement {
    // The transaction is found by id alone, with no signed-in user; unlike the other handlers, an
    // unknown id answers 404.
    val trx = call.state.transactions[call.param("transactionId")] ?: throw Refusal(404, "BAD_REQUEST")
    // Only a payment still waiting passes; opening the page again after it settled refuses with
    // 400.
    if (trx.status != "THREEDS_CHALLENGE") throw Refusal(400, "BAD_REQUEST")
    trx.actionUrl = null
    settle(call.state, trx)
    return obj("status" to "passed")
}

/** A bank's app pays the SBP payment behind the QR link (the stand-in takes no money: see settle). */
fun payByQr(call: Call): JsonElement {
    // Both an SBP link and the waiting status are needed, so a card payment's 3-D Secure wait
    // can't be paid here and a second scan refuses.
    val trx = call.state.transactions[call.param("transactionId")]?.takeIf { it.sbpLink != null && it.status == "THREEDS_CHALLENGE" }
        ?: throw Refusal(400, "BAD_REQUEST")
    settle(call.state, trx)
    // With paymentsSucceed unset this answers FAILED, as settle rejects the payment.
    return obj("status" to trx.status)
}

/**
 * The payment web page of the order behind payment_url: opening it pays the order (once; opened
 * again it shows the same payment), and its script then opens redirect_url with the outcome:
 * status=success and the order, or status=failed and the bank's reason.
 */
fun paymentPage(call: Call): JsonElement {
    // Opening the page twice reuses the web-page payer's transaction, but if the app paid later,
    // the last transaction is the app's and a new web payment is made and settled.
    val order = call.orderAt(call.query["payment_url"])
    val redirect = call.query["redirect_url"] ?: throw Refusal(400, "BAD_REQUEST")
    val trx = order.lastTransactionId?.let { call.state.transactions[it] }?.takeIf { it.userToken == WEB_PAGE_PAYER }
        ?: BackendState.Transaction(call.state.nextId("trx"), order.seed.id, WEB_PAGE_PAYER, null, null, null).also {
            call.state.transactions[it.id] = it
            order.lastTransactionId = it.id
            settle(call.state, it)
        }
    val outcome = if (trx.status == "CHARGED") "status=success" else "status=failed&reason=${trx.reasonCode}"
    return obj("order_id" to order.seed.id, "amount" to order.total, "status" to trx.status, "redirect" to "$redirect?$outcome&order_id=${order.seed.id}")
}

/** Who pays on the payment web page: its payer signs in on the page, not through the app. */
private const val WEB_PAGE_PAYER = "web-page"

/**
 * Each try gets an operation id; the right code clears the challenge and settles, and each wrong
 * code spends one of submitBudget, so with 3 the third wrong code fails the payment.
 */
fun submitSplitTfa(call: Call): JsonElement {
    val trx = call.transaction()
    // After the challenge ended, by success or by the last wrong code, tfaState is null and every
    // further submit refuses.
    if (trx.tfaState == null || trx.submitBudget == 0) throw Refusal(400, "BAD_REQUEST")
    val operationId = call.state.nextId("operation")
    if (call.requireString("code") == call.user().seed.tfaCode) {
        trx.operations += operationId to "finished"
        trx.tfaState = null
        settle(call.state, trx)
    } else {
        trx.operations += operationId to "failed"
        trx.submitBudget--
        trx.tfaState = "submitted"
        // version is bumped by hand rather than through change() so the status stays TFA_CHALLENGE
        // while clients still see something changed.
        trx.version++
        // The last try refused: the bank gives the payment up.
        if (trx.submitBudget == 0) {
            // tfaState is cleared first so the failed answer carries no split_tfa_params.
            trx.tfaState = null
            trx.change("FAILED", "INVALID_CONFIRMATION_CODE")
        }
    }
    return obj("operation_id" to operationId)
}

/**
 * A resend spends one of retryBudget and sets the state back to awaiting_submit but leaves
 * submitBudget as it is; with 3 the fourth resend refuses.
 */
fun resendSplitTfa(call: Call): JsonElement {
    val trx = call.transaction()
    if (trx.tfaState == null || trx.retryBudget == 0) throw Refusal(400, "BAD_REQUEST")
    val operationId = call.state.nextId("operation")
    trx.retryBudget--
    trx.tfaState = "awaiting_submit"
    trx.version++
    trx.operations += operationId to "finished"
    return obj("operation_id" to operationId)
}

/** Two plans: the amount in four payments two weeks apart, or in two payments a month apart. */
fun splitPlans(call: Call): JsonElement {
    if (call.state.merchants[call.requireString("merchant_id")] == null) throw Refusal(400, "BAD_REQUEST")
    val amount = BigDecimal(call.requireString("order_amount"))
    val colors = obj("coming" to "#FFB800", "expected" to "#9E9E9E", "failed" to "#F44336", "paid" to "#4CAF50")
    // Dates are formatted in the device's default time zone and carry no zone.
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    fun plan(parts: Int, daysApart: Int): JsonObject {
        // Each part is cut down to whole kopecks: 1000.01 in four parts gives 250.00, and the
        // first payment below takes 1000.01 − 750.00 = 250.01.
        val part = amount.divide(BigDecimal(parts), 2, java.math.RoundingMode.DOWN)
        // The first payment is due now and each next one daysApart later, as the calendar is moved
        // after formatting.
        val date = Calendar.getInstance()
        val payments = (0 until parts).map { index ->
            val dueAt = format.format(date.time)
            date.add(Calendar.DAY_OF_YEAR, daysApart)
            // The first payment takes the kopecks that the even parts leave, so the parts add up
            // to the amount.
            val sum = if (index == 0) amount - part * BigDecimal(parts - 1) else part
            obj("amount" to sum, "datetime" to dueAt, "status" to if (index == 0) "coming" else "expected")
        }
        return obj(
            "id" to "split_${parts}",
            "sum" to amount.money(),
            "product_type" to "split",
            "visual_properties" to obj(
                "account_colors" to colors,
                "checkout_colors" to colors,
                "next_dates_description" to "every $daysApart days",
                "next_payments_description" to "$parts payments of ${part.money()}",
                "title" to "$parts payments",
                "short_title" to "x$parts",
            ),
            "annotation" to obj("fee" to BigDecimal.ZERO, "loan" to amount, "payment" to part),
            "constructor" to "split_${parts}_parts",
            "payments" to payments,
        )
    }
    // default_plan names a plan by its constructor, split_4_parts, not by its id, split_4.
    return obj("default_plan" to "split_4_parts", "plans" to listOf(plan(4, 14), plan(2, 30)))
}

/**
 * Kotlin's / on BigDecimal keeps the dividend's scale and rounds half-even: 1234.50 at 5% gives
 * 6172.50 / 100 = 61.725, kept as 61.72.
 */
private fun percent(total: BigDecimal, rate: Int): BigDecimal = total * BigDecimal(rate) / BigDecimal(100)

/**
 * A missing checkout_sheet refuses with 400, while a missing order_total counts as 0.
 */
private fun Call.cashbackTotal(): BigDecimal {
    val sheet = body["checkout_sheet"]?.jsonObject ?: throw Refusal(400, "BAD_REQUEST")
    return BigDecimal(sheet["order_total"]?.jsonPrimitive?.content ?: "0")
}

private fun Call.cashbackUser() = obj("reference" to user().seed.uid, "has_plus" to user().seed.hasPlus)

/** This month's cashback limit of the signed-in user. */
private fun Call.cashbackLimits(): JsonObject {
    // The period runs from the 1st of this month to the day before the 1st of next month, for
    // January 1 Jan to 31 Jan.
    val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
    val format = SimpleDateFormat("yyyy-MM-dd")
    val start = format.format(month.time)
    month.add(Calendar.MONTH, 1)
    month.add(Calendar.DAY_OF_MONTH, -1)
    return obj(
        "period_start" to start,
        "period_end" to format.format(month.time),
        "spending_limit" to user().seed.monthlyPointsLimit.toString(),
        "spent" to user().seed.pointsEarned.toString(),
        "currency" to "RUB",
    )
}

private val offers = obj("minus_trial" to obj("accepted" to false))

/** 5% for a card, 3% for SBP, 7% for the partner bank's card. */
fun cashbackV1(call: Call): JsonElement {
    // For a total of 1000 this gives 50 for a card, 30 for SBP and 70 for the partner bank's card;
    // total_cashback_amount repeats the card amount.
    val total = call.cashbackTotal()
    return obj(
        "cashback" to obj(
            "amount" to percent(total, 5),
            "category" to "5",
            "yabank_amount" to percent(total, 7),
            "total_cashback_amount" to percent(total, 5),
            "sbp_category" to "3",
            "sbp_amount" to percent(total, 3),
            "cashback_limits" to call.cashbackLimits(),
        ),
        "user" to call.cashbackUser(),
        "offers" to offers,
    )
}

/**
 * Three fixed options come first, then one per saved card at 5%; each entry is rebuilt with its
 * own freshly computed cashback_limits.
 */
fun cashbackV2(call: Call): JsonElement {
    val total = call.cashbackTotal()
    return obj(
        "cashback" to listOf(
            obj("id" to "new_card", "is_yabank" to false, "amount" to percent(total, 5)),
            obj("id" to "sbp", "is_yabank" to false, "amount" to percent(total, 3)),
            obj("id" to "yabank", "is_yabank" to true, "amount" to percent(total, 7)),
        ).plus(call.user().cards.map { obj("id" to it.id, "is_yabank" to false, "amount" to percent(total, 5)) })
            .map { JsonObject(it + ("cashback_limits" to call.cashbackLimits())) },
        "user" to call.cashbackUser(),
        "offers" to offers,
    )
}
