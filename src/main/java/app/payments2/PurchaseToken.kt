/*
 * Wraps a purchase token string in a serializable inline class; unlike the sibling ids, its value
 * is public.
 */
package app.payments2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.cards.PurchaseToken")
value class PurchaseToken(val value: String)
