/*
 * The vault's key of a bound card.
 */
package app.payments2

@JvmInline
value class CardKey(val value: String)
