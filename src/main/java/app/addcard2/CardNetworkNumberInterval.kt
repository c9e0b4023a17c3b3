/*
 * Holds a card-number interval as strings: a start and a nullable end.
 */
package app.addcard2

data class CardNetworkNumberInterval(
    val start: String,
    val end: String?,
)
