/*
 * Names of the order's features that the backend reports.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class FeaturesDto(val value: List<String>)
