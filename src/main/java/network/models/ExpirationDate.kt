/*
 * A card's expiry month and year.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
data class ExpirationDate(
    val month: Int,
    val year: Int,
)
