/*
 * Serializable record of four strings; loginId and opId map to login_id and op_id keys.
 */
package payment.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TokenizationContextDto(
    val uid: String,
    @SerialName("login_id")
    val loginId: String,
    val op: String,
    @SerialName("op_id")
    val opId: String,
)
