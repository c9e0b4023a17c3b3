/*
 * The backend's id of an order's cart.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class CartId(val value: String)
