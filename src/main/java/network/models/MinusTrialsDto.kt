/*
 * Serializable payload carrying one optional accepted flag, null when absent.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
data class MinusTrialsDto(
    val accepted: Boolean? = null
)
