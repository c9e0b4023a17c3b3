/*
 * The key that new card data is encrypted with before it goes to the card vault. value is the raw
 * resource that holds it, an X.509 SubjectPublicKeyInfo in DER: the test vault's key, which here is
 * the stand-in vault's. No production vault key ships in this tree.
 */
package app.trust.models

import com.yandex.pay.inapps.R

data class CardBindingEncodedKey(val keyEncoding: KeyEncoding) {
    val value: Int
        get() = when (keyEncoding) {
            KeyEncoding.TEST -> R.raw.ypay_card_binding_key_test
            KeyEncoding.PROD -> error("No production card binding key in this build")
        }
}
