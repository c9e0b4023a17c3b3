/*
 * The card-binding screen's state: its header texts, and the card once the vault has bound it.
 */
package model

import androidx.annotation.StringRes
import app.payments2.CardId

data class CardBindingState(val header: CardBindingHeader, val content: CardBindingContent)

data class CardBindingHeader(
    @StringRes val description: Int,
    @StringRes val cardNumberHint: Int,
    @StringRes val actionTitle: Int?,
)

sealed interface CardBindingContent {
    object Empty : CardBindingContent

    /** The bound card, with its short name as the number field's hint. */
    data class Loaded(val cardId: CardId, val hint: String) : CardBindingContent
}
