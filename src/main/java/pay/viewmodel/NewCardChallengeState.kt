/*
 * What the new card screen shows: the card form, the confirm button and the save-card checkbox
 * (shown when the payment lets the card be saved, locked while the card's data is being sent).
 */
package pay.viewmodel

import com.yandex.pay.inapps.base.presentation.views.cardbinding.CardInputViewV2
import states.ButtonState

internal data class NewCardChallengeState(
    val cardState: CardInputViewV2.State,
    val cardBindState: ButtonState,
    val isCardSavingAvailable: Boolean,
    val saveCard: Boolean,
    val isSaveCardEnabled: Boolean,
)
