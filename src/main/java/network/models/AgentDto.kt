/*
 * Maps an agent object from JSON: a type code, operation text, transfer and payments operator
 * details and a phone list.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only agentType has no default, so decoding fails when agent_type is missing.
 */
@Serializable
data class AgentDto (

    @SerialName("agent_type")
    val agentType: Int,

    @SerialName("operation")
    val operation: String? = null,

    @SerialName("transfer_operator")
    val transferOperator: TransferOperatorDto? = null,

    @SerialName("payments_operator")
    val paymentsOperator: PaymentsOperatorDto? = null,

    @SerialName("phones")
    val phones: List<String>? = null
)
