/*
 * Holds JSON flags for which shipping contact fields are required.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A flag is null when its key is absent from the JSON.
 */
@Serializable
data class RequiredShippingFieldsDto(

    @SerialName("email")
    val email: Boolean? = null,

    @SerialName("name")
    val name: Boolean? = null,

    @SerialName("phone")
    val phone: Boolean? = null
)
