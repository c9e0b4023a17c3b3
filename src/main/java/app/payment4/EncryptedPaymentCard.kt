/*
 * A card's data encrypted for the card vault (Base64) and the name of the hash that the cipher used.
 */
package app.payment4

data class EncryptedPaymentCard(
    val encryptedData: String,
    val keyId: String,
)
