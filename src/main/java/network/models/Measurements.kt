/*
 * The size and weight of a cart or a cart item, for delivery.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
data class Measurements(
    val weight: Float? = null,
    val height: Float? = null,
    val length: Float? = null,
    val width: Float? = null,
)
