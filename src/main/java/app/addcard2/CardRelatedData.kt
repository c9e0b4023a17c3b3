/*
 * Pairs a nullable, untyped param with a CardNetworkPattern in one value.
 */
package app.addcard2

data class CardRelatedData(
    val param: Any?,
    val cardNetworkPattern: CardNetworkPattern,
)
