/*
 * One-off events of the contact screens: a message to announce, the remove confirmation, closing
 * the payment step's sheet, an error, or nothing.
 */
package editcontact

import androidx.annotation.StringRes

interface EditContactSideEffect {
    data class Announce(@StringRes val messageRes: Int) : EditContactSideEffect
    object ShowRemoveDialog : EditContactSideEffect
    object ShowError : EditContactSideEffect
    object Close : EditContactSideEffect
    object Ignored : EditContactSideEffect
}
