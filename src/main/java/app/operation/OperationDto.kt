/*
 * Serializable operation payload, where the JSON key operation_id holds the id and status stays a
 * raw string.
 */
package app.operation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.operation.OperationDto")
data class OperationDto(
    @SerialName("operation_id")
    val operationId: OperationId,
    val status: String
)
