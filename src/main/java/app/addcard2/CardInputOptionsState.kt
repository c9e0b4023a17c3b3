/*
 * The NFC hint's state: whether it is offered (the user has no saved card) and whether it was
 * already shown once.
 */
package app.addcard2

data class CardInputOptionsState(
    val isAvailable: Boolean,
    val isHintShown: Boolean,
)
