/*
 * The card to tokenize, encrypted with the card vault's key.
 */
package network.tokenization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardData(
    @SerialName("card_data_encrypted")
    val cardDataEncrypted: String,
    @SerialName("hash_algo")
    val hashAlgorithm: String,
)
