/*
 * One-off requests from the card form's store to its screen: move the focus to a field.
 */
package app.addcard2

sealed interface CardInputSideEffect {
    object FocusCardNumberAction : CardInputSideEffect
    object FocusExpirationDateAction : CardInputSideEffect
    object FocusCvvAction : CardInputSideEffect
}
