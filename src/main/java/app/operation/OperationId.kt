/*
 * Serializable id wrapper that encodes as its plain string value.
 */
package app.operation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.operation.OperationId")
@JvmInline
value class OperationId(val value: String)
