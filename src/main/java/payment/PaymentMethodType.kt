/*
 * The ways an order can be paid: card, SBP or split.
 */
package payment

import kotlinx.serialization.Serializable

@Serializable
enum class PaymentMethodType {
    CARD,
    SBP,
    SPLIT,
}
