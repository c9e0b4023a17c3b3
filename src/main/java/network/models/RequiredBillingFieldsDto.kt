/*
 * Nullable flags marking billing email, name and phone as required.
 */
package network.models

import kotlinx.serialization.Serializable

@Serializable
data class RequiredBillingFieldsDto(
    val email: Boolean? = null,
    val name: Boolean? = null,
    val phone: Boolean? = null,
)
