/*
 * The share of a marked good a receipt line covers: numerator over denominator.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
data class MarkQuantityDto(
    val numerator: Int,
    val denominator: Int,
)
