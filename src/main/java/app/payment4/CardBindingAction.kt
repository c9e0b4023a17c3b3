/*
 * A card binding as the card-binding screen's actions: what the user or the vault has just done.
 */
package app.payment4

sealed interface CardBindingAction {
    object Reset : CardBindingAction
    object Submit : CardBindingAction
    object Loading : CardBindingAction
    object Error : CardBindingAction
    object Cancelled : CardBindingAction
    object Dismissed : CardBindingAction

    /** The bound card's masked number and expiry. */
    data class CardDataReceived(val number: String, val expiry: String) : CardBindingAction
}
