/*
 * The merchant's metadata of an order, as the JSON text it was given in.
 */
package app.metadata

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class Metadata2(val value: String)
