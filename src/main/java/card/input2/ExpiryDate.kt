/*
 * A card's expiry as typed: nothing usable yet, or a month (1-12 when valid) and a four-digit year.
 */
package card.input2

sealed interface ExpiryDate {
    object Empty : ExpiryDate

    data class Filled(val month: Int, val year: Int) : ExpiryDate
}
