/*
 * Wraps a card id string in a serializable inline class with a private value.
 */
package app.payments2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.cards.CardId")
value class CardId(val value: String)
