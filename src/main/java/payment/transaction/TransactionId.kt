/*
 * Wraps a transaction's string id in an inline value class that serializes under a fixed serial
 * name.
 */
package payment.transaction

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.transaction.TransactionId")
@JvmInline
value class TransactionId(val value: String)
