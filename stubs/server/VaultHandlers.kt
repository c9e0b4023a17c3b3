/*
 * Stand-in backend handlers for the card vault (binding a new card, tokenizing it) and the mobile
 * payment API (purchase tokens and paying with a new card). A bound card's data arrives
 * encrypted with the vault's public key; the stand-in reads it with its private key (VaultKey) and
 * keeps the card's last digits, network and expiry. The bank of a card numbered 4000… asks for
 * 3-D Secure: the binding's check waits until its page (GET 3ds/{bindingId}) has been opened.
 */
package server

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The vault's calls carry the user's token in X-OAuth-Token. */
private fun Call.vaultUser(): BackendState.Account =
    headers["x-oauth-token"]?.let { state.users[it] } ?: throw Refusal(403, "BAD_REQUEST")

fun newBinding(call: Call): JsonElement {
    val user = call.vaultUser()
    val encrypted = call.requireString("card_data_encrypted")
    val card = VaultKey.decrypt(encrypted, call.requireString("hash_algo")) ?: throw Refusal(400, "BAD_REQUEST")
    val binding = BackendState.Binding(call.state.nextId("binding"), user.seed.token, encrypted)
    binding.card = card
    call.state.bindings[binding.id] = binding
    return obj("binding" to obj("id" to binding.id))
}

/**
 * The binding behind the purchase token becomes a card of the user. The vault answers with its own
 * card number; the user's card is known as "card-x" and that number.
 */
fun checkBinding(call: Call): JsonElement {
    val user = call.vaultUser()
    val bindingId = call.state.purchaseTokens[call.requireString("purchase_token")] ?: throw Refusal(400, "BAD_REQUEST")
    val binding = call.state.bindings.getValue(bindingId)
    if (binding.userToken != user.seed.token) throw Refusal(400, "BAD_REQUEST")
    // The bank of a card numbered 4000… asks for 3-D Secure: the check waits until its page is passed.
    val pan = binding.card?.get("card_number")?.jsonPrimitive?.content.orEmpty()
    if (pan.startsWith("4000") && !binding.secured) {
        return obj("status" to "wait_for_notification", "redirect_3ds_url" to "http://${call.headers["host"]}/3ds/${binding.id}")
    }
    val vaultCardId = binding.cardId ?: call.keepCard(user, checkNotNull(binding.card)).also { binding.cardId = it }
    return obj("status" to "success", "card_id" to vaultCardId)
}

/** The vault keeps a card that it read: the user's card "card-x" and the vault's number for it. */
private fun Call.keepCard(user: BackendState.Account, card: JsonObject): String =
    state.nextId("card").substringAfter('-').also { number ->
        val pan = card["card_number"]?.jsonPrimitive?.content.orEmpty()
        val (month, year) = card["expiry_date"]?.jsonPrimitive?.content.orEmpty().split('/').map { it.toIntOrNull() ?: 0 }
        val network = when (pan.firstOrNull()) {
            '2' -> "MIR"
            '4' -> "VISA"
            '5' -> "MASTERCARD"
            '3' -> "AMEX"
            else -> "UNKNOWN"
        }
        user.cards += Seed.Card(id = "card-x$number", last4 = pan.takeLast(4), network = network, issuerBank = "UNKNOWN", month = month, year = 2000 + year, bin = pan.take(6))
    }

/** The bank's 3-D Secure page of a binding: opening it passes the check. */
fun secureBinding(call: Call): JsonElement {
    val binding = call.state.bindings[call.param("bindingId")] ?: throw Refusal(404, "BAD_REQUEST")
    binding.secured = true
    return obj("status" to "passed")
}

/** A token of a card that the vault reads: of its CVN for the method "cvn", else of its number and expiry. */
fun tokenize(call: Call): JsonElement {
    call.vaultUser()
    val data = call.body["data"]?.jsonObject ?: throw Refusal(400, "BAD_REQUEST")
    val encrypted = data["card_data_encrypted"]?.jsonPrimitive?.content ?: throw Refusal(400, "BAD_REQUEST")
    val card = VaultKey.decrypt(encrypted, data["hash_algo"]?.jsonPrimitive?.content.orEmpty()) ?: throw Refusal(400, "BAD_REQUEST")
    val cvn = call.string("method") == "cvn"
    val id = call.state.nextId("tokenization")
    call.state.cardTokens["token-$id"] = JsonObject(card.filterKeys { (it == "cvn") == cvn })
    return obj("id" to id, "result" to obj("status" to "success", "token" to "token-$id"))
}

fun verifyBinding(call: Call): JsonElement {
    val user = call.vaultUser()
    val binding = call.state.bindings[call.requireString("binding_id")] ?: throw Refusal(400, "BAD_REQUEST")
    if (binding.userToken != user.seed.token) throw Refusal(400, "BAD_REQUEST")
    val purchaseToken = call.state.nextId("purchase")
    call.state.purchaseTokens[purchaseToken] = binding.id
    return obj("purchase_token" to purchaseToken)
}

fun initTokenization(call: Call): JsonElement {
    val user = call.vaultUser()
    val purchaseToken = call.requireString("purchase_token")
    if (purchaseToken !in call.state.purchaseTokens) throw Refusal(400, "BAD_REQUEST")
    val trx = BackendState.Transaction(call.state.nextId("trx"), null, user.seed.token, null, null, null)
    call.state.transactions[trx.id] = trx
    return obj("result" to obj("transaction_id" to trx.id, "status" to trx.status))
}

/** Paying with the new card's data: not paid unless test code lets payments through. */
fun supplyPaymentData(call: Call): JsonElement {
    val user = call.vaultUser()
    call.state.cardDataRequests[call.requireString("purchase_token")]?.let { return call.payWithNewCard(user, it) }
    if (call.requireString("purchase_token") !in call.state.purchaseTokens) throw Refusal(400, "BAD_REQUEST")
    return if (call.state.paymentsSucceed) {
        obj("status" to "success")
    } else {
        obj("status" to "failed", "error_code" to "AUTHORIZATION_REJECT")
    }
}

/**
 * A transaction that asked for a new card's data takes the card vault's two tokens and goes on as
 * for any card; the vault keeps the card when the payer asked to save it.
 */
private fun Call.payWithNewCard(user: BackendState.Account, transactionId: String): JsonElement {
    val trx = state.transactions.getValue(transactionId)
    if (trx.userToken != user.seed.token || trx.status != "CARD_DATA_REQUESTED") throw Refusal(400, "BAD_REQUEST")
    val method = body["payment_method_data"]?.jsonObject ?: throw Refusal(400, "BAD_REQUEST")
    val card = method["data_token"]?.jsonPrimitive?.content?.let { state.cardTokens[it] }
    val cvn = method["cvn_token"]?.jsonPrimitive?.content?.let { state.cardTokens[it] }?.get("cvn")
    if (card == null || cvn == null) throw Refusal(400, "BAD_REQUEST")
    if (method["bind_card"]?.jsonPrimitive?.booleanOrNull == true) keepCard(user, JsonObject(card + ("cvn" to cvn)))
    trx.action = null
    chargeCard(trx, card["card_number"]?.jsonPrimitive?.content.orEmpty())
    return obj("status" to "success")
}
