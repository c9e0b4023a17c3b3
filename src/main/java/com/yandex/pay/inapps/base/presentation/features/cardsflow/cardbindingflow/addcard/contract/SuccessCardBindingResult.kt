/*
 * What the add-card sheet hands back to its opener once a card is bound: the new card's id.
 */
package com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.addcard.contract

import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuccessCardBindingResult(val cardId: String) : BottomSheetResult
