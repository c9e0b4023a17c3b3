/*
 * Serializes a payment card to JSON, encrypts it with an RSA public key read from a raw resource
 * named by the environment, and returns Base64 ciphertext together with a key id. execute
 * delegates to encrypt on the IO dispatcher. encodeParams supplies the plaintext, and
 * EncryptionParams picks the cipher transformation and key id from the plaintext length and the
 * key.
 */
package app.cards

import android.content.Context
import android.util.Base64
import app.payment4.EncryptedPaymentCard
import app.payment4.EncryptionParams
import app.payment4.PaymentCard
import app.trust.models.TrustEnvironment
import app.usecase3.CoroutineUseCase
import app.coroutines.CoroutineDispatchers
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import network.models.CardDataDto

/**
 * Шифрует данные карты публичным RSA-ключом, упакованным в ресурсы.
 *
 * Выход — [EncryptedPaymentCard]: шифртекст в base64 и идентификатор ключа.
 */
internal class RsaCardEncryptor(
    private val context: Context,
    private val trustEnvironment: TrustEnvironment,
    coroutineDispatchers: CoroutineDispatchers,
) : CoroutineUseCase<PaymentCard, EncryptedPaymentCard>(coroutineDispatchers.io) {

    private fun encodeParams(input: PaymentCard): String {
        // The CVC travels in the secret field, alongside the PAN, expiry date and holder.
        val cardDataDto = CardDataDto(
            pan = input.cardNumber,
            expiryDate = input.expirationDate,
            holder = input.holder,
            secret = input.cvc,
        )
        return Json.encodeToString(cardDataDto)
    }

    override suspend fun execute(params: PaymentCard): EncryptedPaymentCard = encrypt(params)

    protected suspend fun encrypt(input: PaymentCard): EncryptedPaymentCard {
        val plainText = encodeParams(input).toByteArray(charset = Charsets.UTF_8)
        // The key is parsed again on every call. The resource must hold an X.509
        // SubjectPublicKeyInfo encoding, otherwise generatePublic throws InvalidKeySpecException.
        val publicKey = context.resources.openRawResource(trustEnvironment.cardBindingEncodedKey.value).use { inputStream ->
            val keyBytes = inputStream.readBytes()
            val keySpec = X509EncodedKeySpec(keyBytes)
            KeyFactory.getInstance("RSA").generatePublic(keySpec) as RSAPublicKey
        }
        // The length is counted in UTF-8 bytes, the same bytes later passed to doFinal, so the
        // chosen parameters match the actual input.
        val encryptionParams: EncryptionParams = EncryptionParams.create(
            contentLength = plainText.size,
            key = publicKey,
        )
        val cipher = Cipher.getInstance(encryptionParams.algorithm)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val encryptedBytes = cipher.doFinal(plainText)
        return EncryptedPaymentCard(
            encryptedData = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP),
            keyId = encryptionParams.keyId,
        )
    }
}
