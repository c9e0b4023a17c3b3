/*
 * Serializable request body that pairs a purchase token with tokenized card data. Its fields are
 * written under snake_case JSON keys.
 */
package payment.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SuppplyPaymentDataRequestDto(
    @SerialName("purchase_token")
    val purchaseToken: String,
    @SerialName("payment_method_data")
    val paymentMethodData: NewCard,
) {

    /**
     * Card payload nested under payment_method_data; isBindCard is written as the bind_card
     * boolean.
     */
    @Serializable
    data class NewCard(
        val method: String,
        @SerialName("data_token")
        val dataToken: String,
        @SerialName("cvn_token")
        val cvnToken: String,
        @SerialName("bind_card")
        val isBindCard: Boolean,
    )
}
