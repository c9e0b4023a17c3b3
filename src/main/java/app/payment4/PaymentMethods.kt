/*
 * Models card loading as loading, a loaded list, or no cards.
 */
package app.payment4

sealed interface PaymentMethods {
    object LoadingCards : PaymentMethods

    @JvmInline
    value class CardsData(val cards: List<UserCard>) : PaymentMethods

    object EmptyCards : PaymentMethods
}
