/*
 * The course of one card binding, as the binding interactor reports it to the add-card form, the
 * card input screens and the analytics reporter.
 */
package app.payment4

import app.payments2.CardId

sealed interface CardBindingState {
    /** No binding has started. */
    object Initial : CardBindingState

    /** The card is being encrypted and sent to the vault. */
    object Start : CardBindingState

    /** The vault has the card; its check is being polled. */
    object Loading : CardBindingState

    /** The bank asks for 3-D Secure at [url]. */
    data class Challenge(val url: String) : CardBindingState

    /** The card is bound under [cardId]. */
    data class Success(val cardId: CardId) : CardBindingState

    /** The 3-D Secure page has finished and the check goes on. */
    object Completed : CardBindingState

    data class Failed(val error: Throwable) : CardBindingState

    object Cancelled : CardBindingState

    /** The card needs a billing contact before it can pay; [data] names it. */
    data class BillingContactsRequired(val data: BillingContactRequest) : CardBindingState

    object VerificationRequired : CardBindingState

    data class BillingContactRequest(val name: String)
}
