/*
 * Only the dismissed challenge state counts as an error, and every other state does not.
 */
package card.input2

val CardChallengeParams.isError: Boolean
    get() = this is CardChallengeParams.DismissedState
