/*
 * The stand-in card vault's RSA key pair, made for this stand-in: its public half is the app's
 * test card binding key (res/raw/ypay_card_binding_key_test.der), its private half, below, lets the
 * vault read the card data that the app encrypts with it, as the real vault does with its own.
 */
package server

import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

object VaultKey {
    private val privateKey by lazy {
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(PKCS8)))
    }

    /** The card's JSON, decrypted with the OAEP hash that [hashAlgorithm] names; null if it can't be read. */
    fun decrypt(cardDataEncrypted: String, hashAlgorithm: String): JsonObject? {
        val algorithm = when (hashAlgorithm) {
            "SHA256" -> "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"
            "SHA1" -> "RSA/ECB/OAEPWithSHA-1AndMGF1Padding"
            else -> return null
        }
        return runCatching {
            val cipher = Cipher.getInstance(algorithm)
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            val plain = cipher.doFinal(Base64.getDecoder().decode(cardDataEncrypted))
            Json.parseToJsonElement(plain.toString(Charsets.UTF_8)).jsonObject
        }.getOrNull()
    }

    private const val PKCS8 =
        "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQC/le1O0t6KCzLGtiGSBxpgJAR8Fo+tQmp/hmpjO8yX6vI7" +
        "ZZdqT/6Zxx1/zagRRl1FtK6Gnrn7lJI1p80N9uoJzHmK3D90BXkWrGR9toW6QVgaRN1oC2XlmFnHTv+ahyLv9+xS7UBMUDEG" +
        "fwj/rU/zP11K/2oesgeAFHp6PraHl060OOQTAgFMGPmiUKJ/JrW7eC9sz8q4AZB3ah/n+HvZTVFn1dmLy3nm6E+RUg+a5P5h" +
        "kXxQ9NyVP+rEceVjLpAfrIh/koXPMy6UaZgdOhNX2tlOsi2UIeTQyZL2yFEYvlsH9gTNROrvils/xFWiQ4vRsf5WqjI6BgSU" +
        "kr5nlNmhAgMBAAECggEAL0ImZXkyl86nWcj3gvPpl6mKyakvC8gESSy49X18vESiN/CZZwoQfZJWPn5WZNx8iYNGQcLJkbtW" +
        "TZH0zOsJVB1yJcSqik4HToZ7y17IoecYenJeQxn8qqPoEXf1KQMIpTT8wH/ximGFllqjt53iyNfqhWN3o9a6bueeRqVNlSha" +
        "aJyIIuw9TS6H5yyJr5i84eehJM45AVP+UFR475cMSmWkVl/+zhKyw1mqunvPC+hoZSjBuICh/aWldqXa8mwpgZJf/kLbCaZa" +
        "JNEQAjK/5SW2Wb247hSzTAjlm9fvO6Q+SMDZPiHlTzMGJM/EBI363SvbFGwupvZAxrl0g2c7mQKBgQDfT6kKLa6rJgW7rs/g" +
        "Kg5h2xuaCdu3xz87iRz9xPt1bRdTUsTQsg6jM+D6xVKrZunAj1zLZa67HEzKcmTMXGtdiTOyUj4zAisNsZyoHaxWB/QpGClG" +
        "ikoAB0cjrjXg1OMx/MY12z3PxVUmcsKmy/ozghHsc0pvPPuTwvoDZgIahwKBgQDboWNHE2bHems1PwhEd9T0eNHYnjh8uubi" +
        "4IMEnjC/E2fEsYSd1O50W9yzRTISt42XHBO1DE03o1TxD+Z/KY1DJ/jsNdXm+8G551eU9GSxHsj08toQ0O+Hycqelr6KLdIy" +
        "0HtQJjRHRAvirfA4CFPORNBdY27qTmPqpKa1q/gslwKBgEj1meD9c+fvEEh1oO04UGKgV7BIMEUnD/2/mn0+8nk3HzvV+v/E" +
        "bQvdU1AbUBs4EH8dV9AMdL4lTOGH5m7ucxWoUf+c5z17I93hfbFfoIKrLpaOkk29uNexiQibTncalvAqCghmjRdo/Z0GOZqN" +
        "Yj2Z7Yk3UcZuQjPQrCaYGW/ZAoGBAMNG5VxmtbWa9QNsvc8StLeBTSNK2nKcQ3lpoVRTyoe5m0PZik5C6pluq/aBCZp2tV+r" +
        "ySHqhCV6BaYoOwrJSR5yxfJPk5ZCNecy+D4qZfTNqGOSIa1d9/tFwe/rnBKD1ybzExEaRtUufVrYyIMpdEosCQ9fv1h4xoH0" +
        "T32sH4aVAoGBALdK0/ffzjWdZ1Ttekaw2YP2C4mbVC/r4LtUpM+ArFBS7O2H1+CNBLEb824tzNs7Di3JawVtmIyAtVluwkeR" +
        "iLI3RCpgQhQuxujaSX6WxDhWzQSm9rp3avxA8B44rhYtNuxPkQFM0ywhQzj+tl9aIUzzgMF/PV28Y8Ec3kmhiB7c"
}
