/*
 * Models a payment as a sealed state whose only variant, Ready, pairs an id with its JSON data,
 * and the Factory builds that variant.
 */
package app.pay.state

import org.json.JSONObject

sealed interface PaymentState {

    val id: String
    val data: JSONObject

    companion object Factory {
        fun create(id: String, data: JSONObject): PaymentState = Ready(
            id = id,
            data = data,
        )
    }

    data class Ready(
        override val id: String,
        override val data: JSONObject,
    ) : PaymentState
}
