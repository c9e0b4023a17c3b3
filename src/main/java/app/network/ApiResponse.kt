/*
 * The answer to a split TFA call: the operation it started.
 */
package app.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiResponse(
    @SerialName("operation_id")
    val operationId: String,
)
