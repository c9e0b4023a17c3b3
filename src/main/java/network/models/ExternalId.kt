/*
 * The merchant's own id of a cart.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class ExternalId(val value: String)
