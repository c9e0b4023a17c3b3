/*
 * A card field's check: ShownState carries the message of a failed check, DismissedState means
 * the field passed and no message is due.
 */
package card.input2

import androidx.annotation.StringRes

sealed interface CardChallengeParams {
    data class ShownState(@StringRes val messageRes: Int) : CardChallengeParams

    object DismissedState : CardChallengeParams
}
