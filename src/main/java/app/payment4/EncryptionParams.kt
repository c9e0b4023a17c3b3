/*
 * Picks the RSA-OAEP cipher for a card's plaintext: SHA-256 when the plaintext fits the key with it,
 * else SHA-1, whose padding leaves more room. keyId names the hash, as the vault's hash_algo field.
 */
package app.payment4

import java.security.interfaces.RSAPublicKey

data class EncryptionParams(
    val algorithm: String,
    val keyId: String,
) {
    companion object {
        fun create(contentLength: Int, key: RSAPublicKey): EncryptionParams {
            val keyBytes = (key.modulus.bitLength() + 7) / 8
            // OAEP takes 2 * hash length + 2 bytes of the block for its padding.
            return if (contentLength <= keyBytes - 2 * 32 - 2) {
                EncryptionParams("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", "SHA256")
            } else {
                require(contentLength <= keyBytes - 2 * 20 - 2) { "Card data does not fit the key" }
                EncryptionParams("RSA/ECB/OAEPWithSHA-1AndMGF1Padding", "SHA1")
            }
        }
    }
}
