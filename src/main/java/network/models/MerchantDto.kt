/*
 * The merchant of a payment sheet.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
data class MerchantDto(
    val id: String,
    val name: String,
)
