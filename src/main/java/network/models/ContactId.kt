/*
 * Id of a user contact on the backend.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class ContactId(val value: String)
