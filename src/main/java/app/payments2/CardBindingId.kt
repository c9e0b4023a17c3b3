/*
 * Wraps a card binding id string in a serializable inline class that keeps the raw value private.
 */
package app.payments2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.cards.CardBindingId")
value class CardBindingId(private val value: String)
