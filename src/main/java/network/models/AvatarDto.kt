/*
 * Carries two avatar image URLs read from JSON, either of which may be null.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AvatarDto(

    @SerialName("lodpiUrl")
    val lodpiUrl: String? = null,

    @SerialName("hidpiUrl")
    val hidpiUrl: String? = null
)
