/*
 * The key that new card data is encrypted with before it goes to the card vault.
 */
package app.trust.models

data class CardBindingEncodedKey(val keyEncoding: KeyEncoding)
