/*
 * Serializable card network values, each encoded by its constant name.
 */
package paytoken.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.paytoken.CardNetworkDto")
enum class CardNetworkDto {
    AMEX,
    DISCOVER,
    JCB,
    MASTERCARD,
    VISA,
    MIR,
    UNIONPAY,
    UZCARD,
    MAESTRO,
    VISAELECTRON,
    HUMOCARD,
    /**
     * A regular constant, decoded only from the literal name UNKNOWN.
     */
    UNKNOWN;

    companion object {
        fun fromValue(value: String): CardNetworkDto =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
