/*
 * Groups a card network's number intervals, valid lengths, CVV length and space indexes.
 */
package app.addcard2

data class CardNetworkPattern(
    val intervals: List<CardNetworkNumberInterval>,
    val validLengths: List<Int>,
    val cvvLength: Int,
    val spaceIndexes: List<Int>,
)
