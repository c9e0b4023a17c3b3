/*
 * Only the shown challenge state, a failed check, counts as an error; a dismissed one has passed.
 */
package card.input2

val CardChallengeParams.isError: Boolean
    get() = this is CardChallengeParams.ShownState

fun CardChallengeParams.isValid(): Boolean = !isError
