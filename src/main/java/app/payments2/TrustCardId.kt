/*
 * Wraps a card identifier string; the serial name pins its serialized type name.
 */
package app.payments2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.cards.TrustCardId")
@JvmInline
value class TrustCardId(
    val value: String
)
