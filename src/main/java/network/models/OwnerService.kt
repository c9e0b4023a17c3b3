/*
 * The service that a user contact belongs to.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class OwnerService(val value: String)
