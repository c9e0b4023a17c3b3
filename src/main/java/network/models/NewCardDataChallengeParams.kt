/*
 * Serializable parameters pairing a binding-enabled flag with a purchase token.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property isCardBindAvailable is serialized under the key is_binding_enabled.
 */
@Serializable
data class NewCardDataChallengeParams(
    @SerialName("is_binding_enabled")
    val isCardBindAvailable: Boolean,
    @SerialName("purchase_token")
    val purchaseToken: String
)
