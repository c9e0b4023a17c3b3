/*
 * Serializable request body that maps its properties onto snake_case serialized keys.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so all four are required when decoding.
 */
@Serializable
data class NewCardBindingRequestDto(
    @SerialName("card_data_encrypted")
    val cardDataEncrypted: String,
    @SerialName("hash_algo")
    val hashAlgorithm: String,
    @SerialName("service_token")
    val serviceToken: String,
    @SerialName("region_id")
    val regionId: Int
)
